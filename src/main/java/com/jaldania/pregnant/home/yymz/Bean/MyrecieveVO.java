package com.jaldania.pregnant.home.yymz.Bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 我收到的消息: one page of received reply notices (reply of api/mybase/messagebbs/Up and
 * .../Down). A new instance has no list until one is set or parsed.
 */
public class MyrecieveVO {

    @JsonProperty("Messages")
    private List<MessageBBSVO> messages;

    public List<MessageBBSVO> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageBBSVO> messages) {
        this.messages = messages;
    }
}
