/*
 * Wraps the Food_EveryDay JSON array as a list of FoodEveryData; the getter returns the stored
 * list itself, so edits to it change this object.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class FoodEveryDay {

    @JsonProperty("Food_EveryDay")
    private List<FoodEveryData> foodEveryDay ;

    public List<FoodEveryData> getFoodEveryDay() {
        return foodEveryDay;
    }

    public void setFoodEveryDay(List<FoodEveryData> foodEveryDay) {
        this.foodEveryDay = foodEveryDay;
    }
}
