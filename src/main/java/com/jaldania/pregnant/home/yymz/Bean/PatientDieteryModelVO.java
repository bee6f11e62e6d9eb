/*
 * Records one food choice for a given gestation week and day: the meal KIND it belongs to and the
 * FOOD_ID chosen, all bound from JSON keys.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class PatientDieteryModelVO  {

    @JsonProperty("GES_WEEK")
    private Integer gesWeek;

    @JsonProperty("GES_DAY")
    private Integer gesDay;

    /**
     * B早餐(Breakfast)/L午餐(Lunch)/D晚餐(Dinner)/S加餐(Snack)
     */
    @JsonProperty("KIND")
    private String kind;

    @JsonProperty("FOOD_ID")
    private String foodId;

    public Integer getGesWeek() {
        return gesWeek;
    }

    public void setGesWeek(Integer gesWeek) {
        this.gesWeek = gesWeek;
    }

    public Integer getGesDay() {
        return gesDay;
    }

    public void setGesDay(Integer gesDay) {
        this.gesDay = gesDay;
    }

    public String getKind() {
        return kind;
    }

    /**
     * setKind accepts any String; nothing here limits it to the B, L, D or S codes listed on the
     * field.
     */
    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }
}
