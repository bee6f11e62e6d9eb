package com.jaldania.pregnant.home.birthkind.VO;

/**
 * One row of a selector or notice dialog: a name and an optional description, built on the
 * screen (not parsed from JSON).
 */
public class DialogItemVO {

    private String itemname;
    private String content;

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
