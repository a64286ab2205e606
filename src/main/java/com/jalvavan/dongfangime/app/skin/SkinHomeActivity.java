/*
 * Runs the keyboard's skin picker screen. It builds one list from two built-in entries, the stored
 * custom skins and the downloaded skins, shows them in a single-row grid with a preview image, and
 * applies or deletes the entry held in pendingSkin. Applying a skin copies or unzips its files
 * under the app's files directory, writes its type key and name to SundriesInfoPrefs and
 * SkinPreference, then reloads SkinResources. onCreate runs initData before initViews, and every
 * onResume rebuilds the list, adapter and screen through reload.
 */
package com.jalvavan.dongfangime.app.skin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.dongfangime.R;
import com.jalvavan.dongfangime.app.adapter.SkinGridAdapter;
import com.jalvavan.dongfangime.app.db.CustomSkinDao;
import com.jalvavan.dongfangime.app.db.DownloadSkinDao;
import com.jalvavan.dongfangime.app.entity.CustomSkin;
import com.jalvavan.dongfangime.app.entity.DownloadSkin;
import com.jalvavan.dongfangime.app.entity.SkinBase;
import com.jalvavan.dongfangime.app.prefs.SkinPreference;
import com.jalvavan.dongfangime.app.util.IntentNavigator;
import com.jalvavan.dongfangime.ime.SkinResources;
import com.jalvavan.dongfangime.ime.g.SundriesInfoPrefs;
import com.jalvavan.framework.base.BaseActivity;
import com.jalvavan.framework.image.ImageLoader;
import com.jalvavan.framework.utils.BitmapUtils;
import com.jalvavan.framework.utils.FileUtils;
import com.jalvavan.framework.utils.StringUtils;
import com.jalvavan.framework.widget.PointRefresh;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SkinHomeActivity extends BaseActivity
{
  private ImageLoader imageLoader;
  private LinearLayout skinLayout, contentLayout;
  private PointRefresh pointRefresh;
  private SkinGridAdapter skinAdapter;
  /**
   * Raw list of SkinBase entries: index 0 is the "default" entry, index 1 the "select" entry, then
   * custom skins, then downloads. The same list object is passed to each new SkinGridAdapter, and
   * grid positions index into it.
   */
  List skinList;
  private SkinSucceedDialog succeedDialog;
  private float density;
  private Button useButton;
  private TextView deleteNotifyText;
  private CustomSkinDao customSkinStore;
  private DownloadSkinDao downloadSkinStore;
  private SundriesInfoPrefs skinNameStore;
  SkinPreference skinSettings;
  private ImageView previewImage;
  /**
   * Relative to the external storage root. The camera result path is that root followed by this
   * value.
   */
  String customBackgroundPath;
  private SkinResources skinResources;
  /**
   * Entry the apply and delete actions work on. Its getVersion is read as the kind (1 built-in, 2
   * custom, 3 download) and its getSkinType as the database id.
   */
  SkinBase pendingSkin;
  private GridView skinGrid;
  /**
   * Picks the preview in refreshUi: 1 is the stock drawable, 2 the stored custom preview file, 3
   * the stored preview loaded through the image loader. loadSkinList overwrites it with the saved
   * skin type.
   */
  int previewMode = 1;
  private View.OnClickListener useClickListener = new SkinUseClickListener(this);
  private AdapterView.OnItemLongClickListener itemLongClickListener = new SkinLongClickListener(this);
  private AdapterView.OnItemClickListener itemClickListener = new SkinItemClickListener(this);

  /**
   * A missing record disables the use button and leaves all settings untouched. The portrait path
   * is joined straight to the file names, so it must end with a separator, for example
   * "/x/skins/7/" + "custom_background_portrait.jpg".
   */
  void applyCustomSkin(int skinId)
  {
    CustomSkin skin = this.customSkinStore.findById(skinId);
    if (skin == null)
    {
      disableUseButton();
      return;
    }
    // The target folder is created or emptied first, so no file from an earlier custom skin stays
    // beside the new copies.
    File skinDir = new File(this.context.getFilesDir() + "/skin/customSkin/");
    if (!skinDir.exists())
      skinDir = FileUtils.createDirectoryIfAbsent(skinDir.getPath());
    else
      FileUtils.deleteContents(skinDir);
    SkinPreference.ensureDownloadSkinDir(this.context);
    String skinPath = skin.getPortraitPath();
    FileUtils.copyFile(skinPath + "custom_background_portrait.jpg", skinDir.getPath() + "/" + "custom_background_portrait.jpg");
    FileUtils.copyFile(skinPath + "cutom_preview.jpg", skinDir.getPath() + "/" + "cutom_preview.jpg");
    applyCustomSkinSettings(skinId, skin);
  }

  /**
   * Stores the id and a type key such as "Custom_7" for id 7. setSkinType gets the skin's version,
   * which applySkinByType only routes here when it is 2, so refreshUi later takes the
   * custom-preview branch.
   */
  private void applyCustomSkinSettings(int skinId, CustomSkin skin)
  {
    this.skinNameStore.setCustomSkinId(skinId);
    this.skinNameStore.setSkinType("Custom_" + skinId);
    this.skinSettings.setTextColor(skin.getBrightness());
    this.skinSettings.setSkinType(skin.getVersion());
    this.skinSettings.setSkinName(skin.getBackgroundPath());
    this.skinSettings.setBgAlpha(skin.getKeyAlpha());
    this.skinSettings.setKeyboardAlpha(skin.getTextColorIndex());
    this.skinSettings.setBackgroundPath(skin.getPortraitPath());
    this.skinSettings.setSkinPreview(skin.getPreviewPath());
  }

  /**
   * The position must index skinList in the same order as the grid.
   */
  void updatePreview(int position, String selectedName, String currentName)
  {
    // Download entries load their preview through the image loader.
    if (this.pendingSkin.getVersion() == 3)
    {
      this.imageLoader.displayImage(this.previewImage, this.pendingSkin.getPreviewPath());
      return;
    }
    // When the selected entry is the one in use, the preview comes from the stored custom preview
    // file, not from the entry.
    if (currentName.equals(selectedName))
    {
      showCustomPreview();
      return;
    }
    Bitmap bitmap = BitmapUtils.loadBitmap(((SkinBase)this.skinList.get(position)).getPreviewPath());
    this.previewImage.setImageBitmap(bitmap);
  }

  /**
   * A null selection enables the button. A selection equal to the skin in use disables it, because
   * there is nothing new to apply.
   */
  void updateUseButton(String selectedName, String currentName)
  {
    if ((selectedName != null) && (selectedName.equals(currentName)))
    {
      disableUseButton();
      return;
    }
    this.useButton.setEnabled(true);
    this.useButton.setTextColor(Color.WHITE);
    this.useButton.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bottom_button_bg));
  }

  /**
   * Unzips the skin's archive into files/skin/downloadSkin/ after emptying that folder.
   */
  private void applyDownloadSkin(int skinId)
  {
    DownloadSkin skin = this.downloadSkinStore.findById(skinId);
    if (skin.isIncomplete())
      return;
    File skinDir = new File(this.context.getFilesDir() + "/skin/downloadSkin/");
    if (!skinDir.exists())
      FileUtils.createDirectoryIfAbsent(skinDir.getPath());
    else
      FileUtils.deleteContents(skinDir);
    SkinPreference.ensureCustomSkinDir(this.context);
    String zipPath = skin.getPortraitPath();
    String targetDir = this.context.getFilesDir().getAbsolutePath() + "/skin/downloadSkin/";
    // The settings are written only when unzip returns without throwing. On failure the stack
    // trace is printed, and the folder has already been emptied.
    try
    {
      FileUtils.unzip(zipPath, targetDir);
      // Keeps the archive's file name, so "/sdcard/s/blue.zip" gives the key "Download_blue.zip".
      String fileName = zipPath.substring(1 + zipPath.lastIndexOf(File.separator));
      this.skinNameStore.setSkinType("Download_" + fileName);
      this.skinSettings.setSkinType(3);
      // The stored name is the background path, "_" and the id, for example "blue_12".
      // loadDownloadSkins and deleteSkin build the same format to recognise the skin in use.
      this.skinSettings.setSkinName(skin.getBackgroundPath() + "_" + skin.getSkinType());
      this.skinSettings.setSkinPreview(skin.getPreviewPath());
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Cancel just closes the dialog. Confirm hands skinId to ApplySkinDialogListener.
   */
  private void showUseSkinDialog(int skinId)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
    builder.setTitle(this.context.getString(R.string.save_finish_title));
    builder.setMessage(this.context.getString(R.string.use_skin));
    builder.setNegativeButton(this.context.getString(R.string.cancel), null);
    builder.setPositiveButton(this.context.getString(R.string.confirm), new ApplySkinDialogListener(this, skinId));
    builder.create().show();
  }

  /**
   * Must run before initViews, which binds skinAdapter and reads skinList and skinSettings through
   * refreshUi.
   */
  private void initData()
  {
    ensureSkinDirectory();
    this.imageLoader = ImageLoader.getInstance(this.context);
    this.imageLoader.setLoadingImage(R.drawable.default_img);
    this.imageLoader.setFailureImage(R.drawable.default_img);
    this.skinNameStore = SundriesInfoPrefs.getInstance(this.context);
    this.skinSettings = SkinPreference.getInstance(this.context);
    this.skinResources = SkinResources.getInstance(this.context);
    this.customBackgroundPath = "/DongFang/image/custom_background_src.jpg";
    this.customSkinStore = new CustomSkinDao(this.context);
    this.downloadSkinStore = new DownloadSkinDao(this.context);
    this.skinList = new ArrayList();
    loadSkinList();
  }

  /**
   * The order matters: the grid and the delete hint must be found before updateAdapter, and
   * previewImage and pointRefresh before refreshUi. The use button starts disabled until an entry
   * is picked.
   */
  private void initViews()
  {
    this.skinLayout = ((LinearLayout)findViewById(R.id.ll_skin_layout));
    this.contentLayout = ((LinearLayout)findViewById(R.id.ll_content_layout));
    this.useButton = ((Button)findViewById(R.id.skin_use));
    this.useButton.setOnClickListener(this.useClickListener);
    disableUseButton();
    this.deleteNotifyText = ((TextView)findViewById(R.id.skin_deleteNotfiy));
    this.skinGrid = ((GridView)findViewById(R.id.skin_grid_addSkin));
    updateAdapter();
    this.skinGrid.setOnItemClickListener(this.itemClickListener);
    this.skinGrid.setOnItemLongClickListener(this.itemLongClickListener);
    this.previewImage = ((ImageView)findViewById(R.id.skin_custom_preview));
    this.previewImage.setBackgroundResource(R.drawable.skin_custom_priview_bg);
    this.pointRefresh = ((PointRefresh)findViewById(R.id.point_refresh));
    refreshUi();
  }

  /**
   * An empty list hides the content and shows the PointRefresh view instead. The grid is resized
   * either way.
   */
  final void refreshUi()
  {
    if (this.skinList.size() > 0)
    {
      this.skinAdapter.notifyDataSetChanged();
      this.contentLayout.setVisibility(View.VISIBLE);
      this.pointRefresh.setVisibility(View.GONE);
    }
    else
    {
      this.contentLayout.setVisibility(View.GONE);
      this.pointRefresh.setVisibility(View.VISIBLE);
    }
    updateGridLayout();
    // Any other previewMode leaves the preview image as it is.
    switch (this.previewMode)
    {
    case 1:
      this.previewImage.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.skin_custom_priview_default));
      return;
    case 2:
      showCustomPreview();
      return;
    case 3:
      this.imageLoader.displayImage(this.previewImage, this.skinSettings.getSkinPreview());
      return;
    default:
      return;
    }
  }

  /**
   * Gives the grid one column per skin at a fixed width: width = n × column + (n − 1) × spacing.
   * At density 2 with 5 skins that is 5 × 196 + 4 × 10 = 1020 px.
   */
  private void updateGridLayout()
  {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    this.density = displayMetrics.density;
    ViewGroup.LayoutParams layoutParams = this.skinGrid.getLayoutParams();
    int columnWidth = (int)(98.0F * this.density);
    int spacing = (int)(5.0F * this.density);
    layoutParams.width = (columnWidth * this.skinList.size() + spacing * (-1 + this.skinList.size()));
    this.skinGrid.setHorizontalSpacing(-1 + this.skinList.size());
    // Columns keep exactly the computed width.
    this.skinGrid.setStretchMode(GridView.NO_STRETCH);
    this.skinGrid.setNumColumns(this.skinList.size());
    this.skinGrid.setHorizontalSpacing(spacing);
    this.skinGrid.setColumnWidth(columnWidth);
    this.skinGrid.setLayoutParams(layoutParams);
    // A fully transparent selector hides the pressed-item highlight.
    this.skinGrid.setSelector(new ColorDrawable(0));
  }

  /**
   * Does nothing when there is no external storage path. Otherwise it creates
   * <storage>/DongFang/image/, the folder the camera output and customBackgroundPath point into.
   * mkdirs results are not checked.
   */
  private void ensureSkinDirectory()
  {
    String sdCardPath = FileUtils.getExternalStoragePath();
    if (StringUtils.isEmpty(sdCardPath))
      return;
    File imageDir = new File(sdCardPath + "/DongFang/image/");
    if (imageDir.exists())
      return;
    File parentDir = imageDir.getParentFile();
    if (!parentDir.exists())
    {
      parentDir.mkdirs();
      imageDir.mkdirs();
    }
    else
    {
      imageDir.mkdirs();
    }
  }

  /**
   * Rebuilds the list in place: built-ins, then custom skins, then downloads. It creates a fresh
   * adapter each time, so callers must set it on the grid again through updateAdapter.
   */
  private void loadSkinList()
  {
    this.skinList.clear();
    addDefaultSkins();
    loadCustomSkins();
    loadDownloadSkins();
    this.skinAdapter = new SkinGridAdapter(this.context, this.skinList);
    this.previewMode = this.skinSettings.getSkinType();
  }

  /**
   * Each download is marked version 3 so the apply, preview and delete code treat it as a
   * download.
   */
  private void loadDownloadSkins()
  {
    List list = this.downloadSkinStore.findAll();
    if ((list == null) || (list.size() <= 0))
      return;
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
    {
      DownloadSkin skin = (DownloadSkin)iterator.next();
      skin.setVersion(3);
      String skinName = skin.getBackgroundPath() + "_" + skin.getSkinType();
      String skinPath = skin.getPortraitPath();
      // The skin is kept while its archive file exists, or while it is the skin in use (its files
      // are already unpacked). Otherwise its record is deleted, so it will not come back on later
      // loads.
      if (new File(skinPath).exists())
      {
        this.skinList.add(skin);
      }
      else if (skinName.equals(this.skinSettings.getSkinName()))
      {
        this.skinList.add(skin);
      }
      else
      {
        this.downloadSkinStore.delete(skin.getSkinType());
      }
    }
  }

  /**
   * Incomplete custom skins are listed only when their name matches the skin in use. Complete ones
   * are always listed.
   */
  private void loadCustomSkins()
  {
    String currentName = this.skinSettings.getSkinName();
    List list = this.customSkinStore.findSkins(currentName);
    if ((list == null) || (this.skinList.size() <= 0))
      return;
    for (int i = 0; i < list.size(); i++)
    {
      CustomSkin skin = (CustomSkin)list.get(i);
      if (!skin.isIncomplete())
      {
        this.skinList.add(skin);
      }
      else if (skin.getBackgroundPath().equals(currentName))
      {
        this.skinList.add(skin);
      }
    }
  }

  /**
   * Inserts the two fixed entries at indexes 0 and 1. Only "default" gets version 1.
   * updateAdapter's size test depends on there being exactly these two.
   */
  private void addDefaultSkins()
  {
    CustomSkin defaultSkin = new CustomSkin();
    defaultSkin.setBackgroundPath("default");
    defaultSkin.setVersion(1);
    this.skinList.add(0, defaultSkin);
    CustomSkin selectSkin = new CustomSkin();
    selectSkin.setBackgroundPath("select");
    this.skinList.add(1, selectSkin);
  }

  /**
   * Runs on every resume. It rebuilds the list and adapter, clears the use button because no entry
   * is selected any more, and redraws the screen.
   */
  final void reload()
  {
    loadSkinList();
    updateAdapter();
    disableUseButton();
    refreshUi();
  }

  /**
   * Fewer than 3 entries means only the two built-ins are present, so there is nothing to delete.
   */
  private void updateAdapter()
  {
    this.skinGrid.setAdapter(this.skinAdapter);
    this.skinAdapter.notifyDataSetChanged();
    // Fewer than 3 entries means only the two built-ins are present and nothing can be deleted. The
    // hint is hidden but keeps its space.
    if (this.skinList.size() < 3)
    {
      this.deleteNotifyText.setVisibility(View.INVISIBLE);
      return;
    }
    this.deleteNotifyText.setVisibility(View.VISIBLE);
  }

  /**
   * Used whenever nothing new can be applied: at startup, on reload, and when the chosen entry is
   * already in use.
   */
  final void disableUseButton()
  {
    this.useButton.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.btn_one_bg_no_enable));
    this.useButton.setTextColor(Color.GRAY);
    this.useButton.setEnabled(false);
  }

  /**
   * Does nothing without a pending entry. After applying, the button shows the cancel background,
   * SkinResources reloads from the new files, and the list is rebuilt. That rebuild also refreshes
   * previewMode from the new saved type.
   */
  final void applyPendingSkin()
  {
    if (this.pendingSkin == null)
      return;
    applySkinByType();
    this.useButton.setEnabled(false);
    this.useButton.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.bottom_button_bg_cancel));
    this.useButton.setTextColor(Color.GRAY);
    this.skinResources.reload();
    loadSkinList();
    updateAdapter();
  }

  /**
   * The version picks the branch. Entries with any other version change nothing.
   */
  private void applySkinByType()
  {
    int type = this.pendingSkin.getVersion();
    int id = this.pendingSkin.getSkinType();
    if (1 == type)
    {
      // A built-in skin stores the "Default" key, type 1 and the entry's own name, such as
      // "default".
      SkinPreference.ensureSkinDir(this.context);
      this.skinNameStore.setSkinType("Default");
      this.skinSettings.setSkinType(1);
      this.skinSettings.setSkinName(this.pendingSkin.getBackgroundPath());
    }
    else if (3 == type)
      applyDownloadSkin(id);
    else if (2 == type)
      applyCustomSkin(id);
  }

  /**
   * The stock drawable is decoded only for its pixel count, which caps the sampled decode of the
   * custom preview file. A 300×200 drawable allows 60000 pixels.
   */
  private void showCustomPreview()
  {
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.skin_custom_priview_default);
    this.previewImage.setImageBitmap(BitmapUtils.decodeSampledBitmap(SkinPreference.getCustomPreviewPath(this.context), -1, bitmap.getWidth() * bitmap.getHeight()));
  }

  /**
   * Removes the record and the skin's portrait file. Download names get "_<id>" added to match the
   * stored format, for example "blue_12".
   */
  final void deleteSkin()
  {
    int type = this.pendingSkin.getVersion();
    int id = this.pendingSkin.getSkinType();
    String skinDir = null;
    String skinName = this.pendingSkin.getBackgroundPath();
    if (type == 2)
    {
      skinDir = this.context.getFilesDir() + "/skin/customSkin/";
      this.customSkinStore.delete(id);
    }
    else if (type == 3)
    {
      this.downloadSkinStore.delete(id);
      skinName = skinName + "_" + this.pendingSkin.getSkinType();
      skinDir = this.context.getFilesDir() + "/skin/downloadSkin/";
    }
    FileUtils.deleteFile(this.pendingSkin.getPortraitPath());
    // When the deleted skin is the one in use, its unpacked folder is removed and the settings
    // fall back to the built-in default. SkinResources is then reloaded from them.
    if (this.skinSettings.getSkinName().equals(skinName))
    {
      File dir = new File(skinDir);
      FileUtils.deleteFile(dir);
      this.skinNameStore.setSkinType("Default");
      this.skinSettings.setSkinType(1);
      this.skinSettings.setSkinName("default");
      this.skinResources.reload();
    }
  }

  /**
   * Kept in a field so onDestroy can dismiss it.
   */
  public void showSucceedDialog()
  {
    this.succeedDialog = new SkinSucceedDialog(this.context, R.style.defaultDialogTheme, this.skinLayout);
    this.succeedDialog.show();
  }

  /**
   * Confirm hands the work to ResetSkinDialogListener, and cancel just closes the dialog.
   */
  public void confirmDeleteSkin(Context dialogContext)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
    builder.setMessage(this.context.getString(R.string.delete_skin_selected));
    builder.setPositiveButton(R.string.confirm, new ResetSkinDialogListener(this));
    builder.setNegativeButton(R.string.cancel, null);
    builder.create().show();
  }

  /**
   * The items are listed as take-photo first, then gallery, and PhotoChoiceListener receives the
   * tapped item.
   */
  public void showPhotoChoiceDialog(Context dialogContext)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
    builder.setTitle(this.context.getString(R.string.chioce));
    builder.setItems(new String[] { this.context.getString(R.string.take_photos), this.context.getString(R.string.photo) }, new PhotoChoiceListener(this));
    builder.create().show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled picks are ignored.
    if (resultCode != RESULT_OK)
      return;
    // 0: photo taken with the camera, 1: image picked from the gallery
    switch (requestCode)
    {
    case 0:
    {
      // The camera wrote its photo to this fixed path, which is then handed to the crop screen.
      String imagePath = FileUtils.getExternalStoragePath() + this.customBackgroundPath;
      if (StringUtils.isEmpty(imagePath))
      {
        showToast(this.context.getString(R.string.skin_res_fail));
        return;
      }
      IntentNavigator.openCropImage(this.context, imagePath);
      return;
    }
    case 1:
    {
      if (data == null)
      {
        showToast(this.context.getString(R.string.skin_res_fail));
        return;
      }
      // The "_data" column holds the file path of the picked image, read from the first row. A
      // picker may leave it out.
      Cursor cursor = managedQuery(data.getData(), new String[] { "_data" }, null, null, null);
      if (cursor == null)
      {
        showToast(this.context.getString(R.string.skin_res_fail));
        return;
      }
      int columnIndex = cursor.getColumnIndex("_data");
      String imagePath = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
      if (StringUtils.isEmpty(imagePath))
      {
        showToast(this.context.getString(R.string.skin_res_fail));
        return;
      }
      IntentNavigator.openCropImage(this.context, imagePath);
      return;
    }
    default:
      return;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTitleBarEnabled(false);
    setContentView(R.layout.activity_skin_home);
    initData();
    // Data setup must precede view binding. See initData.
    initViews();
    // The refresh animation starts only when refreshUi left the empty-list view showing.
    if (this.pointRefresh.getVisibility() == View.VISIBLE)
      this.pointRefresh.startRefresh();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Dismissed here so the dialog does not outlive its activity window.
    if (this.succeedDialog != null)
      this.succeedDialog.dismiss();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // A non-empty static CustomSkin.skinRootPath names a custom skin to offer for use. Its id is
    // looked up by that name, and the path is cleared after the dialog is shown so the offer
    // appears once.
    if (!StringUtils.isEmpty(CustomSkin.skinRootPath))
    {
      int skinId = this.customSkinStore.findByName(CustomSkin.skinRootPath).getSkinType();
      showUseSkinDialog(skinId);
      CustomSkin.skinRootPath = "";
    }
    // Runs even after the dialog opens, so the list reflects any records added or removed while
    // the screen was hidden.
    reload();
  }
}
