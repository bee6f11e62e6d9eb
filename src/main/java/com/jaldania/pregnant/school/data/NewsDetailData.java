package com.jaldania.pregnant.school.data;

import com.jaldania.litesdk.android.vo.FileVO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One paragraph of a news article: its text and the pictures shown under it.
 */
public class NewsDetailData {

    /**
     * 孕育学校--新闻详细的段落
     */

    @JsonProperty("Content")
    private String content;

    @JsonProperty("Url")
    private List<FileVO> url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<FileVO> getUrl() {
        return url;
    }

    public void setUrl(List<FileVO> url) {
        this.url = url;
    }
}
