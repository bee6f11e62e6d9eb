/*
 * Describes one file by thumbnail path, origin path and id, mapped by Jackson. Implementing
 * Serializable lets it travel through Java serialization.
 */
package com.jaldania.litesdk.android.vo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class FileVO implements Serializable {

    @JsonProperty("ThumbnailPath")
    private String thumbnailPath;
    /**
     * Because fileId is an Integer wrapper, it stays null when the FileId key is missing instead
     * of becoming 0.
     */
    @JsonProperty("FileId")
    private Integer fileId;
    @JsonProperty("OriginPath")
    private String originPath;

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

    public Integer getFileId() {
        return fileId;
    }

    public void setFileId(Integer fileId) {
        this.fileId = fileId;
    }
}
