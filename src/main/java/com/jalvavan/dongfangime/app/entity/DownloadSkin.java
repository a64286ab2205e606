/*
 * A skin offered for download, filled from server JSON and passed between activities as a
 * Parcelable. parseGroupedSkins turns a list of groups into a flat list with exactly two
 * consecutive slots per group, while parseSkinList appends every skin of one plain array. Both
 * parsers store the JSON skin id in skinType, the image path in previewPath and the skin title in
 * backgroundPath. getLocalPath maps a download URL onto a file in external storage, and
 * writeToParcel fixes the field order that DownloadSkinCreator must read.
 */
package com.jalvavan.dongfangime.app.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvavan.dongfangime.R;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.JsonUtils;
import com.jalvavan.framework.utils.StringUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * groupId holds the group id from parseGroupedSkins. skinType holds the id of the skin itself.
 */
public class DownloadSkin extends SkinBase implements Parcelable{
    int groupId;
    String title;
    String url;
    int downloadNum;
    /**
     * showOrder is parcelled, but neither parser sets it, so parsed skins carry 0.
     */
    int showOrder;
    long size;
    private boolean showMore = false;
    /**
     * Expects a JSON array of group objects, each holding an id, a title, a show_more flag and a
     * skin_array string that is itself a JSON array. Each group with a non-empty skin_array string
     * adds two entries: for three skins only the first two, for one skin the skin and then null,
     * and for "[]" two nulls. Empty input or a null list returns at once. A JSONException, such as
     * one from a group that lacks show_more, ends parsing and keeps the entries added so far.
     */
    public static void parseGroupedSkins(Context context, String jsonString, List list) {
        if (StringUtils.isEmpty(jsonString) || list == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(jsonString);
            for (int i=0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String skinArrayStr = JsonUtils.getString(item, "skin_array");
                // A group whose skin_array string is empty is skipped and adds no entries at all,
                // not even null placeholders.
                if (StringUtils.isEmpty(skinArrayStr)){
                    continue;
                }
                JSONArray skinArrayJson = new JSONArray(skinArrayStr);
                if (skinArrayJson != null) {
                    // 每组只取前两个皮肤
                    for (int j = 0; j < 2; j++) {
                        // A group of one skin gets null as its second, so the next group still
                        // starts a row of its own.
                        if (j >= skinArrayJson.length()) {
                            list.add(null);
                            continue;
                        }
                        // The group-level id, title and show_more are copied onto each skin of the
                        // group, so groupId and title name the group, not the skin.
                        int id = JsonUtils.getInt(item, "id");
                        DownloadSkin downloadSkin = new DownloadSkin();
                        downloadSkin.setShowMore(item.getBoolean("show_more"));
                        String itemTitle = JsonUtils.getString(item, "title");
                        downloadSkin.setGroupId(id);
                        downloadSkin.setTitle(itemTitle);
                        JSONObject jsonItem = skinArrayJson.getJSONObject(j);
                        downloadSkin.setSkinType(JsonUtils.getInt(jsonItem, "id"));
                        downloadSkin.setUrl(JsonUtils.getString(jsonItem, "url"));
                        downloadSkin.setDownloadNum(JsonUtils.getInt(jsonItem, "down_num"));
                        downloadSkin.setPreviewPath(JsonUtils.getString(jsonItem, "image_path"));
                        long size = JsonUtils.getLong(jsonItem, "size");
                        downloadSkin.setSize(size);
                        String title = JsonUtils.getString(jsonItem, "title");
                        downloadSkin.setBackgroundPath(title);
                        list.add(downloadSkin);
                    }
                }

            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one skin per array element. groupId, title and showMore keep their defaults. A JSON
     * error stops parsing and leaves the earlier items in place.
     */
    public void parseSkinList(String jsonString, List<DownloadSkin> arrayList) {
        if (StringUtils.isEmpty(jsonString) || arrayList == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(jsonString);
            if (array != null) {
                for (int i=0; i < array.length(); i++) {
                    DownloadSkin downloadSkin = new DownloadSkin();
                    JSONObject item = array.getJSONObject(i);
                    int skinId = JsonUtils.getInt(item, "id");
                    downloadSkin.setSkinType(skinId);
                    String skinUrl = JsonUtils.getString(item, "url");
                    downloadSkin.setUrl(skinUrl);
                    int downloadNum = JsonUtils.getInt(item, "down_num");
                    downloadSkin.setDownloadNum(downloadNum);
                    String imagePath = JsonUtils.getString(item, "image_path");
                    downloadSkin.setPreviewPath(imagePath);
                    long size = JsonUtils.getLong(item, "size");
                    downloadSkin.setSize(size);
                    String title = JsonUtils.getString(item, "title");
                    downloadSkin.setBackgroundPath(title);
                    arrayList.add(downloadSkin);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }


    /**
     * Builds the local file name for a download from the external storage path plus
     * /DongFang/skin/downloadSkin/, created if absent, plus the last segment of imageUrl split on
     * '/'. For "a/b/c.png" the result ends in downloadSkin/c.png. Returns null when imageUrl is
     * null or the directory still does not exist after mkdirs.
     */
    public String getLocalPath(String imageUrl) {
        if (imageUrl != null) {
            String dirName = FileUtils.getExternalStoragePath() + '/' + "DongFang/skin/downloadSkin/";
            File dir = new File(dirName);
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            if (dir.exists() && dir.isDirectory()) {
                String[] urlItems = imageUrl.split("/");
                dirName += urlItems[urlItems.length - 1];
                return dirName;
            }

        }

        return null;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    /**
     * Formats downloadNum into the skin_download_num_format string resource.
     */
    public String getDownloadNumText(Context context){
        return String.format(context.getString(R.string.skin_download_num_format),downloadNum);
    }

    /**
     * Formats the raw size from the JSON, with no unit conversion, into skin_size_format, so that
     * format must accept a long.
     */
    public String getSizeText(Context context){
        return String.format(context.getString(R.string.skin_size_format),size);
    }


    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Incomplete when backgroundPath or previewPath is empty or skinType is 0. Both paths are
     * dereferenced, so they must be set before this runs.
     */
    @Override
    public boolean isIncomplete(){
        if (getBackgroundPath().isEmpty() || getSkinType() == 0 || getPreviewPath().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes ten values in this order, and DownloadSkinCreator must read them in the same order;
     * showMore and version are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeInt(getSkinType());
        dest.writeInt(showOrder);
        dest.writeInt(downloadNum);
        dest.writeString(title);
        dest.writeString(getBackgroundPath());
        dest.writeLong(size);
        dest.writeString(url);
        dest.writeString(getPreviewPath());
        dest.writeString(getPortraitPath());
    }

    public static final Parcelable.Creator CREATOR = new DownloadSkinCreator();


}
