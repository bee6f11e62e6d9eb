/*
 * Holds one notice line: Jackson maps the JSON key Content to content, and the getter and setter
 * read and write that one field.
 */
package com.jaldania.pregnant.home.chhf.VO;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One user notice (免责声明) line from Api/usernotes.
 */
public class UsernotesVO {

    @JsonProperty("Content")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
