/*
 * Holder for one group of the report list: its title and the child rows shown under it. It is
 * built in code, and the children list is kept as given.
 */
package com.jaldania.pregnant.home.PreparePregnant.Bean;

import java.util.List;

/**
 * 描述：
 * -待孕之路报告列表的分组（仅在界面中使用，不参与JSON解析）
 */
public class ReportGroupBean {

    private String title;
    private List<ReportChildBean> children;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ReportChildBean> getChildren() {
        return children;
    }

    public void setChildren(List<ReportChildBean> children) {
        this.children = children;
    }
}
