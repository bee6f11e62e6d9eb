package com.jaldania.pregnant.home.chhf.VO;

/**
 * One text row of the save-report dialog, built on the screen (not parsed from JSON).
 */
public class DialogBean {

    private String content;
    /**
     * SaveReportAdapter shows 2 in blue and any other value in black.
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
