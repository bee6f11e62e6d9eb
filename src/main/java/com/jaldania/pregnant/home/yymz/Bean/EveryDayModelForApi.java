/*
 * Carries a gestation week, a gestation day and a blood sugar kind between the app and JSON, under
 * the mixed-case keys GestationWeek, GestationDay and BloodSugarKind.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import org.codehaus.jackson.annotate.JsonProperty;

public class EveryDayModelForApi  {

    /**
     * This is Integer rather than int, so a missing or null GestationWeek leaves the field null
     * and callers must check it before unboxing.
     */
    @JsonProperty("GestationWeek")
    private Integer gestationWeek;

    @JsonProperty("GestationDay")
    private Integer gestationDay;

    @JsonProperty("BloodSugarKind")
    private Enums.BloodSugarKind bloodSugarKind;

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

    public Enums.BloodSugarKind getBloodSugarKind() {
        return bloodSugarKind;
    }

    public void setBloodSugarKind(Enums.BloodSugarKind bloodSugarKind) {
        this.bloodSugarKind = bloodSugarKind;
    }
}
