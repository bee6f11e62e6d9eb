/*
 * Holds a client version record deserialized by Jackson, with the version, minimum version, image
 * URL and download URI all kept as strings.
 */
package com.jaldania.litesdk.android.utils.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class ClientVO {

    @JsonProperty("Version")
    private String version;
    /**
     * The annotation, not the capitalised field name, sets the JSON key.
     */
    @JsonProperty("MinVersion")
    private String MinVersion;
    @JsonProperty("ImageUrl")
    private String imgUrl;
    @JsonProperty("DownloadURI")
    private String downloadURI;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMinVersion() {
        return MinVersion;
    }

    public void setMinVersion(String minVersion) {
        // The parameter differs in case from the field, so the field can be assigned without this.
        MinVersion = minVersion;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDownloadURI() {
        return downloadURI;
    }

    public void setDownloadURI(String downloadURI) {
        this.downloadURI = downloadURI;
    }
}
