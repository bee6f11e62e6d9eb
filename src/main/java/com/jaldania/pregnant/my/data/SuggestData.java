/*
 * Plain data holder for one feedback entry, filled from JSON through the org.codehaus Jackson
 * annotations, which map each JSON key to a field.
 */
package com.jaldania.pregnant.my.data;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

public class SuggestData {
    /**
     * JSON keys are matched exactly as written in each JsonProperty. Renaming a field leaves the
     * mapping unchanged, but editing a key string breaks it.
     */
    @JsonProperty("ID")
    private Integer id;//意见反馈id
    @JsonProperty("SuggestionID")
    private Integer suggestionID;//id
    @JsonProperty("UserName")
    private String userName;//用户名
    @JsonProperty("ADVICE_CONTENT")
    private String adciceContent;//反馈内容
    @JsonProperty("RETURN_CONTENT")
    private String returnContent;//返回内容
    @JsonProperty("DataVer")
    private Date dataVer;//数据同步版本
    /**
     * SuggestAdapter formats this as the submission time on every row.
     */
    @JsonProperty("PostDate")
    private Date postDate;//提交时间
    /**
     * SuggestAdapter shows the reply block only when this is non-null, so a missing Reply key
     * means the item is shown without a reply.
     */
    @JsonProperty("Reply")
    private String reply;//回复内容
    /**
     * SuggestAdapter reads this as the reply time, and only when reply is non-null.
     */
    @JsonProperty("ModDate")
    private Date modDate;//回复时间

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSuggestionID() {
        return suggestionID;
    }

    public void setSuggestionID(Integer suggestionID) {
        this.suggestionID = suggestionID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAdciceContent() {
        return adciceContent;
    }

    public void setAdciceContent(String adciceContent) {
        this.adciceContent = adciceContent;
    }

    public String getReturnContent() {
        return returnContent;
    }

    public void setReturnContent(String returnContent) {
        this.returnContent = returnContent;
    }

    public Date getDataVer() {
        return dataVer;
    }

    public void setDataVer(Date dataVer) {
        this.dataVer = dataVer;
    }

    public Date getPostDate() {
        return postDate;
    }

    public void setPostDate(Date postDate) {
        this.postDate = postDate;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public Date getModDate() {
        return modDate;
    }

    public void setModDate(Date modDate) {
        this.modDate = modDate;
    }
}
