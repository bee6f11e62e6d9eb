/*
 * Maps one article object onto fields through the JsonProperty keys. The paragraphs arrive as
 * NewsDetailData items, each with its text and picture files, in the order of the JSON array.
 */
package com.jaldania.pregnant.school.data;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One news article as returned by the detail endpoint: title, dates and its paragraphs.
 */
public class SchoolData {

    /**
     * 孕育学校--新闻详细
     */

    @JsonProperty("NewsId")
    private Integer newsId;

    @JsonProperty("Title")
    private String title;

    @JsonProperty("PostDate")
    private Date postDate;

    @JsonProperty("ModDate")
    private Date modDate;

    /**
     * Stays null when the JSON has no NewsDetails key, so code that loops over the paragraphs has
     * to check for that first.
     */
    @JsonProperty("NewsDetails")
    private List<NewsDetailData> newsDetails;

    public Integer getNewsId() {
        return newsId;
    }

    public void setNewsId(Integer newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getPostDate() {
        return postDate;
    }

    public void setPostDate(Date postDate) {
        this.postDate = postDate;
    }

    public Date getModDate() {
        return modDate;
    }

    public void setModDate(Date modDate) {
        this.modDate = modDate;
    }

    public List<NewsDetailData> getNewsDetails() {
        return newsDetails;
    }

    public void setNewsDetails(List<NewsDetailData> newsDetails) {
        this.newsDetails = newsDetails;
    }
}
