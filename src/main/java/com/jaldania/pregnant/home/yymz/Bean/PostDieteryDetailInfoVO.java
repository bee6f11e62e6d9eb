package com.jaldania.pregnant.home.yymz.Bean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The foods of one food category that the user takes out of the diet. Serializable, because
 * PostDieteryInfoVO carries a list of these through Bundles.
 */
public class PostDieteryDetailInfoVO implements Serializable {

    /**
     * 食材分类 (the category number as text)
     */
    @JsonProperty("Kind")
    private String kind;

    /**
     * 不吃的食材id
     */
    @JsonProperty("FoodIds")
    private List<String> foodIds;

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public List<String> getFoodIds() {
        return foodIds;
    }

    public void setFoodIds(List<String> foodIds) {
        this.foodIds = foodIds;
    }
}
