/*
 * Holds the paths of one picked picture and of its preview, such as the "thumb_" file
 * Bimp.getThumailPath writes beside it.
 */
package com.jaldania.litesdk.android.photoutil.util;

/**
 * One picked picture: the file and its smaller preview.
 */
public class ImageItem {

    private String thumbnailPath;
    private String imagePath;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
