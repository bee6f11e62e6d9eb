package com.jaldania.yymz.wxapi;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Reply of api/share: the title, summary and link used when the app is shared to WeChat or QQ,
 * and the share-pay switch (named as in ShareFlagVO).
 */
public class ShareContentVO {
    @JsonProperty("Title")
    private String title; //分享标题

    @JsonProperty("Summary")
    private String summary; //分享内容

    @JsonProperty("Url")
    private String url; //分享链接

    @JsonProperty("SHAREPAYFLG")
    private int sharePayFlg; //分享支付开关，1代表打开

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSharePayFlg() {
        return sharePayFlg;
    }

    public void setSharePayFlg(int sharePayFlg) {
        this.sharePayFlg = sharePayFlg;
    }
}
