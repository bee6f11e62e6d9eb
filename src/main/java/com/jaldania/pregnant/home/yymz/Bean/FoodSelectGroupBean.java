/*
 * Groups child items under a category name and keeps two counts beside them; nothing in this class
 * derives those counts from childNodes.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.util.List;

/**
 * 饮食选择 分类Bean
 */

public class FoodSelectGroupBean {

    private String kindName; // 分类名称
    private List<FoodSelectChildBean> childNodes; // 子节点
    /**
     * Both counts are plain stored values, so after children are added, removed or selected the
     * caller must set both again. For example, 3 of 8 children picked means selectedCnt 3 and
     * allCnt 8.
     */
    private Integer selectedCnt; // 子节点下已选择的Item的数量
    private Integer allCnt; // 子节点下所有Item的数量

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public List<FoodSelectChildBean> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<FoodSelectChildBean> childNodes) {
        this.childNodes = childNodes;
    }

    public Integer getSelectedCnt() {
        return selectedCnt;
    }

    public void setSelectedCnt(Integer selectedCnt) {
        this.selectedCnt = selectedCnt;
    }

    public Integer getAllCnt() {
        return allCnt;
    }

    public void setAllCnt(Integer allCnt) {
        this.allCnt = allCnt;
    }
}
