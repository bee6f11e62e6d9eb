/*
 * Top of the nested weekly food JSON, for example
 * {"Food_Week":[{"Food_EveryDay":[{"Food_Every":"..."}]}]}, read as a list of FoodEveryDay.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class FoodWeekData {

    @JsonProperty("Food_Week")
    private List<FoodEveryDay> foodWeek ;

    public List<FoodEveryDay> getFoodWeek() {
        return foodWeek;
    }

    public void setFoodWeek(List<FoodEveryDay> foodWeek) {
        this.foodWeek = foodWeek;
    }
}
