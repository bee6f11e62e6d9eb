/*
 * Plain data holder for a school entry: a numeric id, a style count, one FileVO under the JSON key
 * StyleUrl and a school name.
 */
package com.jaldania.pregnant.school.data;

import com.jaldania.litesdk.android.vo.FileVO;

import org.codehaus.jackson.annotate.JsonProperty;

public class SchoolTypeBean {

    /**
     * 孕育学校
     */
    @JsonProperty("Id")
    private int id;

    @JsonProperty("StyleCnt")
    private int styleCnt;

    /**
     * Stored as url and read through getUrl/setUrl, though its JSON key is StyleUrl.
     */
    @JsonProperty("StyleUrl")
    private FileVO url;

    @JsonProperty("SchoolName")
    private String schoolName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public FileVO getUrl() {
        return url;
    }

    public void setUrl(FileVO url) {
        this.url = url;
    }

    public int getStyleCnt() {
        return styleCnt;
    }

    public void setStyleCnt(int styleCnt) {
        this.styleCnt = styleCnt;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
