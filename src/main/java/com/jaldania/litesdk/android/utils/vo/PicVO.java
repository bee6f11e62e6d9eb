/*
 * Holds a pair of image URLs, one for the thumbnail and one for the original, read by Jackson from
 * ImageUrlThumbnail and ImageUrlOrigin.
 */
package com.jaldania.litesdk.android.utils.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class PicVO {

    @JsonProperty("ImageUrlThumbnail")
    private String imageUrlThumbnail;
    @JsonProperty("ImageUrlOrigin")
    private String imageUrlOrigin;

    public String getImageUrlThumbnail() {
        return imageUrlThumbnail;
    }

    public void setImageUrlThumbnail(String imageUrlThumbnail) {
        this.imageUrlThumbnail = imageUrlThumbnail;
    }

    public String getImageUrlOrigin() {
        return imageUrlOrigin;
    }

    public void setImageUrlOrigin(String imageUrlOrigin) {
        this.imageUrlOrigin = imageUrlOrigin;
    }
}
