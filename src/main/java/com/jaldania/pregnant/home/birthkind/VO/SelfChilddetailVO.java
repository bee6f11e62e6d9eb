/*
 * Holds one report detail row for MyExpandableListAdapter.getChildView: a layout choice, a title,
 * content text, a position index kept as text, and the kind that picks the row's colours.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

/**
 * 自己
 */
public class SelfChilddetailVO {
    /**
     * Only the values 0 to 3 pick a row layout in MyExpandableListAdapter.getChildView.
     */
    private int layoutFlg;
    private String title;
    private String content;
    /**
     * Stored as text, but the adapter parses it as an integer for every row and shows it plus one
     * for flags 0 and 1.
     */
    private String index;
    private Enums.ChildbirthKinds titlecolor;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getLayoutFlg() {
        return layoutFlg;
    }

    public void setLayoutFlg(int layoutFlg) {
        this.layoutFlg = layoutFlg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Enums.ChildbirthKinds getTitlecolor() {
        return titlecolor;
    }

    public void setTitlecolor(Enums.ChildbirthKinds titlecolor) {
        this.titlecolor = titlecolor;
    }
}
