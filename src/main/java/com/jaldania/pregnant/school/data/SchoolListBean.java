/*
 * One news item in a school list, with @JsonProperty giving Jackson the capitalized JSON key for
 * each field.
 */
package com.jaldania.pregnant.school.data;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.NewsCategory;
import com.jaldania.litesdk.android.vo.FileVO;

import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SchoolListBean {

    /**
     * 孕育学校--新闻实体类
     */

    @JsonProperty("Title")
    private String title;

    /**
     * Holds a list of FileVO values under the key Url, not a single address.
     */
    @JsonProperty("Url")
    private List<FileVO> url;

    /**
     * The fragment compares newsId across batches to drop duplicates and passes it on as the
     * detail screen's id; together with modDate it forms the paging cursor.
     */
    @JsonProperty("NewsId")
    private Integer newsId;

    /**
     * A category of Normal opens the native detail screen; any other value opens newsUrl in a web
     * view.
     */
    @JsonProperty("NewsCategory")
    private NewsCategory newsCategory;

    @JsonProperty("NewsUrl")
    private String newsUrl;

    @JsonProperty("PostDate")
    private Date postDate;

    @JsonProperty("ModDate")
    private Date modDate;

    /**
     * The field is spelled viewtype while its JSON key is ViewType.
     */
    @JsonProperty("ViewType")
    private Enums.ViewType viewtype;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FileVO> getUrl() {
        return url;
    }

    public void setUrl(List<FileVO> url) {
        this.url = url;
    }

    public Integer getNewsId() {
        return newsId;
    }

    public void setNewsId(Integer newsId) {
        this.newsId = newsId;
    }

    public NewsCategory getNewsCategory() {
        return newsCategory;
    }

    public void setNewsCategory(NewsCategory newsCategory) {
        this.newsCategory = newsCategory;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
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

    public Enums.ViewType getViewtype() {
        return viewtype;
    }

    public void setViewtype(Enums.ViewType viewtype) {
        this.viewtype = viewtype;
    }
}
