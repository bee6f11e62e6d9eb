/*
 * Display data for one child item under a group in a navigation list: a title, a title colour
 * given as an Enums.HighRisk value, a layout flag, content text and a page index kept as a string.
 * None of its fields carry JSON annotations. selfGroupdetailVO holds a list of these.
 */
package com.jaldania.pregnant.home.chhf.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

/**
 * ClassName: SelfChilddetailVO
 * Description: Self Child Volume Object: 子项导航详细信息对象
 */
public class SelfChilddetailVO {

    /*子项标题*/
    private String title;

    /*子项标题颜色*/
    private Enums.HighRisk titlecolor;
    /*子项布局标识 1：标题 2：成功 */
    private int layoutFlg;

    /*子项内容*/
    private String content;

    /*子项页码*/
    private String index;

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

    /**
     * The field comment gives 1 for title and 2 for success, but the int accepts any value and
     * nothing here checks it.
     */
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

    public Enums.HighRisk getTitlecolor() {
        return titlecolor;
    }

    public void setTitlecolor(Enums.HighRisk titlecolor) {
        this.titlecolor = titlecolor;
    }
}
