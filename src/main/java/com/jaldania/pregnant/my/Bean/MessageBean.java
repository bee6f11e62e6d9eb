package com.jaldania.pregnant.my.Bean;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One system message of the "my messages" list. Serializable, because the list goes to the edit
 * screen inside a MyMessageBean extra.
 */
public class MessageBean implements Serializable {

    /**消息Id*/
    @JsonProperty("MessageId")
    private Integer messageId;

    /**消息内容*/
    @JsonProperty("MessageContent")
    private String messageContent;

    /**消息时间*/
    @JsonProperty("Time")
    private Date time;

    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
