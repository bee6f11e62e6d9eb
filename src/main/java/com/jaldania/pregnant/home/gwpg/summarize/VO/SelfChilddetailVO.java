/*
 * Holds one entry for display: a title, an index and content as strings, an Enums.HighRisk value
 * named titlecolor and a layout flag. It has no Jackson annotations, so any JSON mapping would use
 * its bean names.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

/*
* 功能描述：实体类
*/
public class SelfChilddetailVO {
    private String title;
    /**
     * A String, so a number must be formatted before it is set here.
     */
    private String index;
    private String content;
    private Enums.HighRisk titlecolor;
    /**
     * Defaults to 0 until set.
     */
    private int layoutFlg;// 显示的样式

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

    public Enums.HighRisk getTitlecolor() {
        return titlecolor;
    }

    public void setTitlecolor(Enums.HighRisk titlecolor) {
        this.titlecolor = titlecolor;
    }

}
