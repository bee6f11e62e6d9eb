/*
 * Maps the same four JSON keys as ClientVO, but Version and MinVersion are read as BigDecimal
 * numbers rather than strings.
 */
package com.jaldania.litesdk.android.vo;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class SurveyVO {

    /**
     * Compare versions with compareTo rather than equals. For BigDecimal, 1.10 and 1.1 are equal
     * by compareTo but not by equals, because equals also compares scale.
     */
    @JsonProperty("Version")
    private BigDecimal version;
    @JsonProperty("MinVersion")
    private BigDecimal minVersion;
    @JsonProperty("ImageUrl")
    private String imageUrl;
    @JsonProperty("DownloadURI")
    private String downloadURI;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDownloadURI() {
        return downloadURI;
    }

    public void setDownloadURI(String downloadURI) {
        this.downloadURI = downloadURI;
    }

    public BigDecimal getVersion() {
        return version;
    }

    public void setVersion(BigDecimal version) {
        this.version = version;
    }

    public BigDecimal getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(BigDecimal minVersion) {
        this.minVersion = minVersion;
    }
}
