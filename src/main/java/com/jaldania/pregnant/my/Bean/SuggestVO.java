package com.jaldania.pregnant.my.Bean;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One piece of advice and its reply, read from JSON.
 */
public class SuggestVO {
    /**
     * Date fields depend on how the Jackson mapper is configured to parse dates.
     */
    @JsonProperty("PostDate")
    private Date postDate;
    /**
     * The field name keeps its spelling, and the accessors use the same spelling; the JSON key is
     * ADVICE_CONTENT.
     */
    @JsonProperty("ADVICE_CONTENT")
    private String adciceContent;
    @JsonProperty("Reply")
    private String reply;
    @JsonProperty("ModDate")
    private Date modDate;
    /**
     * 访问postDate
     *
     * @return 返回 postDate
     */
    public Date getPostDate() {
        return postDate;
    }
    /**
     * 修改postDate
     *
     * @param postDate
     */
    public void setPostDate(Date postDate) {
        this.postDate = postDate;
    }
    /**
     * 访问adciceContent
     *
     * @return 返回 adciceContent
     */
    public String getAdciceContent() {
        return adciceContent;
    }
    /**
     * 修改adciceContent
     *
     * @param adciceContent
     */
    public void setAdciceContent(String adciceContent) {
        this.adciceContent = adciceContent;
    }
    /**
     * 访问reply
     *
     * @return 返回 reply
     */
    public String getReply() {
        return reply;
    }
    /**
     * 修改reply
     *
     * @param reply
     */
    public void setReply(String reply) {
        this.reply = reply;
    }
    /**
     * 访问modDate
     *
     * @return 返回 modDate
     */
    public Date getModDate() {
        return modDate;
    }
    /**
     * 修改modDate
     *
     * @param modDate
     */
    public void setModDate(Date modDate) {
        this.modDate = modDate;
    }

    
}
