package com.jaldania.pregnant.home.gwpg.summarize.VO;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One text row of a notice or save-report dialog. Parsed from the Api/usernotes list (only its
 * Content key), or built on the screen.
 */
public class DialogBean {

    @JsonProperty("Content")
    private String content;
    /**
     * Set on the screen, not sent by the server; SaveReportAdapter shows 2 in blue and any other
     * value in black.
     */
    private int color;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
