/*
 * Holds a weight assessment as an Enums.WeightKind, the same enum WeightKindBean uses, together
 * with an actual and a standard weight gain as BigDecimal. The class only stores these three
 * values; it does no comparison of WeightAdd with STDWeightAdd.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class WeightDayResultBean {
    @JsonProperty("AssessResult")
    private Enums.WeightKind assessResult=null;
    @JsonProperty("WeightAdd")
    private BigDecimal weightAdd=null;
    @JsonProperty("STDWeightAdd")
    private BigDecimal stdWeightAdd=null;

    public BigDecimal getWeightAdd() {
        return weightAdd;
    }

    public void setWeightAdd(BigDecimal weightAdd) {
        this.weightAdd = weightAdd;
    }

    public Enums.WeightKind getAssessResult() {
        return assessResult;
    }

    public void setAssessResult(Enums.WeightKind assessResult) {
        this.assessResult = assessResult;
    }

    public BigDecimal getStdWeightAdd() {
        return stdWeightAdd;
    }

    public void setStdWeightAdd(BigDecimal stdWeightAdd) {
        this.stdWeightAdd = stdWeightAdd;
    }
}
