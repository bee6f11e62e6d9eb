/*
 * Holds one entry of the EveryClinic list in DietitianClinicBean: a gestational week and day, and
 * a ClinicKind. The same enum type is used for WEIGHT_Assessment in DietitianClinicResultBean.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class DietitianClinicOnedayBean implements Serializable {

    @JsonProperty("GESTATION_WEEK")
    private Integer gestationWeek;

    @JsonProperty("GESTATION_DAY")
    private Integer gestationDay;

    @JsonProperty("ClinicKind")
    private Enums.ClinicKind clinicKind;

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

    public Enums.ClinicKind getClinicKind() {
        return clinicKind;
    }

    public void setClinicKind(Enums.ClinicKind clinicKind) {
        this.clinicKind = clinicKind;
    }
}
