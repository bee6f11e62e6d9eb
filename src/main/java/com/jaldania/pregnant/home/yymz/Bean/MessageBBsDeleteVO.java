/*
 * Sends the ids to delete as a MessageIds JSON array of Integers, the same type as MessageBBSVO's
 * messagebbsid.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 首页->MessageBBs删除公告
 */
public class MessageBBsDeleteVO {

    /**公告Id*/
    @JsonProperty("MessageIds")
    private List<Integer> messageids;

    public List<Integer> getMessageids() {
        return messageids;
    }

    public void setMessageids(List<Integer> messageids) {
        this.messageids = messageids;
    }
}
