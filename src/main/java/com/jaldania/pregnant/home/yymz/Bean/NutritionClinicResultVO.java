/*
 * Holds results read from JSON: HOT_NEED, Food_CASE, WEIGHT_ADD and STD_WEIGHT_ADD as BigDecimal,
 * and GAS_TIME, WEIGHT_Assessment and DISEASE_DIAGNOSIS as text. It is Java-serializable and does
 * no computing of its own.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class NutritionClinicResultVO implements Serializable {

    @JsonProperty("HOT_NEED")
    private BigDecimal hot_need;

    /**
     * Jackson matches keys case-sensitively by default, so Food_CASE and WEIGHT_Assessment must
     * arrive with exactly this mixed casing, or these fields stay null.
     */
    @JsonProperty("Food_CASE")
    private BigDecimal food_case;

    @JsonProperty("GAS_TIME")
    private String gas_time;

    /**
     * WEIGHT_ADD and STD_WEIGHT_ADD are stored side by side and never compared here. A caller
     * comparing them should use compareTo: 8.0 and 8.00 compare equal but are not equals.
     */
    @JsonProperty("WEIGHT_ADD")
    private BigDecimal weight_add;

    @JsonProperty("STD_WEIGHT_ADD")
    private BigDecimal std_weight_add;

    @JsonProperty("WEIGHT_Assessment")
    private String weight_assessment;

    @JsonProperty("DISEASE_DIAGNOSIS")
    private String disease_diagnosis;

    public BigDecimal getHot_need() {
        return hot_need;
    }

    public void setHot_need(BigDecimal hot_need) {
        this.hot_need = hot_need;
    }

    public BigDecimal getFood_case() {
        return food_case;
    }

    public void setFood_case(BigDecimal food_case) {
        this.food_case = food_case;
    }

    public String getGas_time() {
        return gas_time;
    }

    public void setGas_time(String gas_time) {
        this.gas_time = gas_time;
    }

    public BigDecimal getWeight_add() {
        return weight_add;
    }

    public void setWeight_add(BigDecimal weight_add) {
        this.weight_add = weight_add;
    }

    public BigDecimal getStd_weight_add() {
        return std_weight_add;
    }

    public void setStd_weight_add(BigDecimal std_weight_add) {
        this.std_weight_add = std_weight_add;
    }

    public String getWeight_assessment() {
        return weight_assessment;
    }

    public void setWeight_assessment(String weight_assessment) {
        this.weight_assessment = weight_assessment;
    }

    public String getDisease_diagnosis() {
        return disease_diagnosis;
    }

    public void setDisease_diagnosis(String disease_diagnosis) {
        this.disease_diagnosis = disease_diagnosis;
    }
}
