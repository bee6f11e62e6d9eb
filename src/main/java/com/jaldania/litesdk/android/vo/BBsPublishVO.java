/*
 * Wraps a post listing response as two lists of MyPublishInfoVO, one from the Bbslist key and one
 * from the StickBbs key. Either list is null when its key is absent.
 */
package com.jaldania.litesdk.android.vo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class BBsPublishVO {

    @JsonProperty("Bbslist")
    private List<MyPublishInfoVO> bbslist;

    @JsonProperty("StickBbs")
    private List<MyPublishInfoVO> stickbbs;

    public List<MyPublishInfoVO> getBbslist() {
        return bbslist;
    }

    public void setBbslist(List<MyPublishInfoVO> bbslist) {
        this.bbslist = bbslist;
    }

    public List<MyPublishInfoVO> getStickbbs() {
        return stickbbs;
    }

    public void setStickbbs(List<MyPublishInfoVO> stickbbs) {
        this.stickbbs = stickbbs;
    }
}
