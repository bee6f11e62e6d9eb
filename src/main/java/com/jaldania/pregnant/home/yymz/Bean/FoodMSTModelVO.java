/*
 * Describes one food entry as bound from JSON: FOOD_ID and FOOD_NAME as String, FOOD_GS, OK_FLG
 * and KIND as Integer, and SEASON_FLG and TIME_FLG as String.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class FoodMSTModelVO  {

    /**
     * FOOD_ID is a String here and in PatientDieteryModelVO, so compare the two with equals; ==
     * would test object identity, not content.
     */
    @JsonProperty("FOOD_ID")
    private String foodId;

    @JsonProperty("FOOD_NAME")
    private String foodName;

    @JsonProperty("FOOD_GS")
    private Integer foodGs;

    @JsonProperty("OK_FLG")
    private Integer okFlg;

    @JsonProperty("SEASON_FLG")
    private String seasonFlg;

    @JsonProperty("TIME_FLG")
    private String timeFlg;

    /**
     * KIND is an Integer here but a String in PatientDieteryModelVO, so a value from one cannot be
     * assigned to the other without conversion.
     */
    @JsonProperty("KIND")
    private Integer kind;

    public Integer getKind() {
        return kind;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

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

    public Integer getFoodGs() {
        return foodGs;
    }

    public void setFoodGs(Integer foodGs) {
        this.foodGs = foodGs;
    }

    public Integer getOkFlg() {
        return okFlg;
    }

    public void setOkFlg(Integer okFlg) {
        this.okFlg = okFlg;
    }

    public String getSeasonFlg() {
        return seasonFlg;
    }

    public void setSeasonFlg(String seasonFlg) {
        this.seasonFlg = seasonFlg;
    }

    public String getTimeFlg() {
        return timeFlg;
    }

    public void setTimeFlg(String timeFlg) {
        this.timeFlg = timeFlg;
    }
}
