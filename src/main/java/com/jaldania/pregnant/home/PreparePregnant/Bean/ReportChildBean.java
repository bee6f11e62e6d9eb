/*
 * Holder for one row of the report list, built in code. It holds a title, an optional content
 * string and a type code that marks the row as a heading or a text row.
 */
package com.jaldania.pregnant.home.PreparePregnant.Bean;

/**
 * 描述：
 * -待孕之路报告列表的子项（仅在界面中使用，不参与JSON解析）
 */
public class ReportChildBean {

    private String title;
    private String content;
    /**
     * 0: heading row (title only), 1: text row (title and content).
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
