package com.jaldania.pregnant.my.Bean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Reply of POST api/mybase/message/Up and .../Down: one page of messages. Also passed to the edit
 * screen as the Serializable extra "selectedMessage".
 */
public class MyMessageBean implements Serializable {

    @JsonProperty("Messages")
    private List<MessageBean> messages;

    public List<MessageBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
    }
}
