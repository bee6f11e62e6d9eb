/*
 * Innermost level of the weekly food JSON: one Food_Every string, held in FoodEveryDay's list,
 * which FoodWeekData in turn lists.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class FoodEveryData {

    @JsonProperty("Food_Every")
    private String foodEvery;

    public String getFoodEvery() {
        return foodEvery;
    }

    public void setFoodEvery(String foodEvery) {
        this.foodEvery = foodEvery;
    }
}
