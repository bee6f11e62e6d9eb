/*
 * Holds a dietitian clinic result as Jackson-mapped fields: diagnosis text, a weight assessment,
 * HOT_NEED, a standard and an actual weight gain, GAS_TIME, and Food_CASE. Each field is set as
 * received. This class does no calculation between the values, and a missing key leaves its field
 * null.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class DietitianClinicResultBean implements Serializable {
    @JsonProperty("DISEASE_DIAGNOSIS")
    private String diseaseDiagnosis;

    /**
     * Uses Enums.ClinicKind, the same type as the daily entries in DietitianClinicOnedayBean, so
     * both share one set of values.
     */
    @JsonProperty("WEIGHT_Assessment")
    private Enums.ClinicKind weightAssessment;

    @JsonProperty("HOT_NEED")
    private BigDecimal hotNeed;

    /**
     * The standard and actual gains are separate BigDecimals. Compare them with compareTo(),
     * because 10.0 and 10.00 are unequal under equals().
     */
    @JsonProperty("STD_WEIGHT_ADD")
    private BigDecimal stdWeightAdd;

    @JsonProperty("WEIGHT_ADD")
    private BigDecimal weightAdd;

    /**
     * GAS_TIME is kept as plain text. Any date or time parsing happens outside this class.
     */
    @JsonProperty("GAS_TIME")
    private String gasTime;

    /**
     * The key mixes case (Food_CASE) and must match exactly to bind.
     */
    @JsonProperty("Food_CASE")
    private BigDecimal foodCase;


    public BigDecimal getHotNeed() {
        return hotNeed;
    }

    public void setHotNeed(BigDecimal hotNeed) {
        this.hotNeed = hotNeed;
    }

    public String getDiseaseDiagnosis() {
        return diseaseDiagnosis;
    }

    public void setDiseaseDiagnosis(String diseaseDiagnosis) {
        this.diseaseDiagnosis = diseaseDiagnosis;
    }

    public Enums.ClinicKind getWeightAssessment() {
        return weightAssessment;
    }

    public void setWeightAssessment(Enums.ClinicKind weightAssessment) {
        this.weightAssessment = weightAssessment;
    }

    public BigDecimal getStdWeightAdd() {
        return stdWeightAdd;
    }

    public void setStdWeightAdd(BigDecimal stdWeightAdd) {
        this.stdWeightAdd = stdWeightAdd;
    }

    public BigDecimal getWeightAdd() {
        return weightAdd;
    }

    public void setWeightAdd(BigDecimal weightAdd) {
        this.weightAdd = weightAdd;
    }

    public String getGasTime() {
        return gasTime;
    }

    public void setGasTime(String gasTime) {
        this.gasTime = gasTime;
    }

    public BigDecimal getFoodCase() {
        return foodCase;
    }

    public void setFoodCase(BigDecimal foodCase) {
        this.foodCase = foodCase;
    }
}
