package com.jaldania.litesdk.android.vo;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Reply of POST api/Common/UploadFile/{grpId}: the id of the file group the pictures were stored
 * in, which the caller then sends as its picture group id. The key is FileVO's "FileId".
 */
public class UploadFileVO {

    @JsonProperty("FileId")
    private Integer fileId;

    public Integer getFileId() {
        return fileId;
    }

    public void setFileId(Integer fileId) {
        this.fileId = fileId;
    }
}
