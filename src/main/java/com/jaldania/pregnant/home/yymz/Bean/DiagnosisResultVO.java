/*
 * Holds one blood sugar diagnosis: a PATIENT_BLOOD text and a BLOOD_Value flag using the library's
 * Enums.BoolValue. It is Jackson-mapped and also Java-serializable, so it can be passed along as a
 * Serializable object.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 血糖诊断结果
 */
public class DiagnosisResultVO implements Serializable {

    @JsonProperty("PATIENT_BLOOD")
    private String patient_blood;

    @JsonProperty("BLOOD_Value")
    private Enums.BoolValue blood_value;

    public String getPatient_blood() {
        return patient_blood;
    }

    public void setPatient_blood(String patient_blood) {
        this.patient_blood = patient_blood;
    }

    public Enums.BoolValue getBlood_value() {
        return blood_value;
    }

    public void setBlood_value(Enums.BoolValue blood_value) {
        this.blood_value = blood_value;
    }
}
