package com.jaldania.pregnant.home.yymz.Bean;

/**
 * 饮食选择 食材Bean: one food of a FoodSelectGroupBean, built in code for the selection list.
 */
public class FoodSelectChildBean {

    private String foodId; // 食材id
    private String foodName; // 食材名称
    private Integer kind; // 食材分类
    /**
     * true = the food is allowed (checked); false = the user takes it out of the diet.
     */
    private boolean selectFlg;

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public Integer getKind() {
        return kind;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

    public boolean isSelectFlg() {
        return selectFlg;
    }

    public void setSelectFlg(boolean selectFlg) {
        this.selectFlg = selectFlg;
    }
}
