/*
 * Holds one gestation week and day together with a standard weight gain, an actual weight gain and
 * an Enums.ClinicKind assessment, each under its JSON key. It adds a check flag that has no
 * @JsonProperty and that starts as false, unlike the other fields.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class RecordVO {
    @JsonProperty("GESTATION_WEEK")
    private Integer gestationWeek=null;
    @JsonProperty("GESTATION_DAY")
    private Integer gestationDay=null;
    @JsonProperty("STD_WEIGHT_ADD")
    private BigDecimal stdWeightAdd;
    @JsonProperty("WEIGHT_ADD")
    private BigDecimal weightAdd;
    @JsonProperty("WEIGHT_Assessment")
    private Enums.ClinicKind weightAssessment;
    /**
     * With no annotation, Jackson names this property check from the getCheck and setCheck pair.
     * Its false default means getCheck returns false, not null, until it is set, though
     * setCheck(null) can still store null.
     */
    private Boolean check = false;

    public Integer getGestationWeek() {
        return gestationWeek;
    }

    public void setGestationWeek(Integer gestationWeek) {
        this.gestationWeek = gestationWeek;
    }

    public Integer getGestationDay() {
        return gestationDay;
    }

    public void setGestationDay(Integer gestationDay) {
        this.gestationDay = gestationDay;
    }

    public BigDecimal getWeightAdd() {
        return weightAdd;
    }

    public void setWeightAdd(BigDecimal weightAdd) {
        this.weightAdd = weightAdd;
    }

    public BigDecimal getStdWeightAdd() {
        return stdWeightAdd;
    }

    public void setStdWeightAdd(BigDecimal stdWeightAdd) {
        this.stdWeightAdd = stdWeightAdd;
    }

    public Enums.ClinicKind getWeightAssessment() {
        return weightAssessment;
    }

    public void setWeightAssessment(Enums.ClinicKind weightAssessment) {
        this.weightAssessment = weightAssessment;
    }

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }
}
