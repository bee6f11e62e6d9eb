/*
 * Pairs two lists read from one JSON object: FOODMSTModelForApis items as FoodMSTModelVO and
 * PatientDieteryModelForApis items as PatientDieteryModelVO. Both lists start null and stay null
 * when their key is absent, so callers must check for null before iterating.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class TabooFoodModelVO {
    @JsonProperty("FOODMSTModelForApis")
    private List<FoodMSTModelVO> foodMstModelForApis=null;
    @JsonProperty("PatientDieteryModelForApis")
    private List<PatientDieteryModelVO> patientDieteryModelForApis=null;

    public List<FoodMSTModelVO> getFoodMstModelForApis() {
        return foodMstModelForApis;
    }

    public void setFoodMstModelForApis(List<FoodMSTModelVO> foodMstModelForApis) {
        this.foodMstModelForApis = foodMstModelForApis;
    }

    public List<PatientDieteryModelVO> getPatientDieteryModelForApis() {
        return patientDieteryModelForApis;
    }

    public void setPatientDieteryModelForApis(List<PatientDieteryModelVO> patientDieteryModelForApis) {
        this.patientDieteryModelForApis = patientDieteryModelForApis;
    }
}
