/*
 * Describes one stored picture by thumbnail path, full-size origin path and numeric id, and serves
 * as the element type of PersonInfoVO's Pics list.
 */
package com.jaldania.litesdk.android.utils.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class PicFileNameVO {

    @JsonProperty("ThumbnailPath")
    private String thumbnailPath;
    @JsonProperty("OriginPath")
    private String originPath;
    /**
     * Being a primitive int, picId reads 0 when the PicId key is absent.
     */
    @JsonProperty("PicId")
    private int picId;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }
}
