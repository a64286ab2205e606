/*
 * Shared state for the skin classes: a skin type id, background, portrait and preview paths, and a
 * version. CustomSkin and DownloadSkin extend it, each overriding isIncomplete and reusing these
 * fields in its own parcel layout.
 */
package com.jalvavan.dongfangime.app.entity;

public abstract class SkinBase {
    private int skinType;
    /**
     *  背景路径
     */
    private String backgroundPath;
    private int version;
    private String portraitPath;
    private String previewPath;

    public int getSkinType() {
        return skinType;
    }

    public void setSkinType(int skinType) {
        this.skinType = skinType;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    /**
     * By default a skin is reported as complete; subclasses replace this with their own file or
     * field checks.
     */
    public boolean isIncomplete() {
        return false;
    }
}
