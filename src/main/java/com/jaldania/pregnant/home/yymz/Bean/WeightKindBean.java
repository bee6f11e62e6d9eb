/*
 * Ties one gestation week and day to an Enums.WeightKind value, and WeightEvaluateCalendarBean
 * holds a list of these under EveryWeight. All three fields start null, so a list entry can have a
 * week but no day or kind if the JSON omits them.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import org.codehaus.jackson.annotate.JsonProperty;

public class WeightKindBean {
    @JsonProperty("GESTATION_WEEK")
    private Integer gestationWeek=null;
    @JsonProperty("GESTATION_DAY")
    private Integer gestationDay=null;
    @JsonProperty("WeightKinds")
    private Enums.WeightKind weightKinds=null;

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

    public Enums.WeightKind getWeightKinds() {
        return weightKinds;
    }

    public void setWeightKinds(Enums.WeightKind weightKinds) {
        this.weightKinds = weightKinds;
    }
}
