/*
 * Holds one set of blood sugar readings as Jackson reads and writes them: a BloodSugarKind and
 * five readings, each paired with an Enums.BoolValue flag. The readings are fasting, two hours
 * after breakfast, two hours after lunch, two hours after supper, and T22. Every field is an
 * object type, so any key missing from the JSON leaves its field null. The accessors only get and
 * set values and check nothing.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 血糖
 */
public class BloodSugarAllModelForApi {

    /**
     * The JSON keys, not the Java field names, fix the wire format. Renaming a field leaves the
     * payload unchanged, but editing an annotation changes which key is read or written.
     */
    @JsonProperty("BloodSugarKind")
    private Enums.BloodSugarKind bloodSugarKind;

    /**
     * The Java name "first" stands for the FASTING_BLOOD_SUGAR key. BigDecimal keeps the scale
     * that was sent, so 5.3 and 5.30 are unequal under equals(); compare readings with
     * compareTo(), which returns 0 for that pair.
     */
    @JsonProperty("FASTING_BLOOD_SUGAR")
    private BigDecimal firstBloodSugar;

    /**
     * The flag keys use mixed case ("_Value"). Jackson matches keys exactly by default, so
     * "FASTING_BLOOD_VALUE" would not fill this field.
     */
    @JsonProperty("FASTING_BLOOD_Value")
    private Enums.BoolValue firstBloodValue;

    @JsonProperty("BREAKFAST_2H_BLOOD_SUGAR")
    private BigDecimal breakfastBloodSugar;

    @JsonProperty("BREAKFAST_BLOOD_Value")
    private Enums.BoolValue breakfastBloodValue;

    @JsonProperty("LUNCH_2H_BLOOD_SUGAR")
    private BigDecimal lunchBloodSugar;

    @JsonProperty("LUNCH_BLOOD_Value")
    private Enums.BoolValue lunchBloodValue;

    @JsonProperty("SUPPER_2H_BLOOD_SUGAR")
    private BigDecimal supperBloodSugar;

    @JsonProperty("SUPPER_BLOOD_Value")
    private Enums.BoolValue supperBloodValue;


   /**
    * The accessors for this pair are gettBloodSugar/settBloodSugar and
    * gettBloodValue/settBloodValue, with a lowercase t after get/set, because they follow the
    * field names tBloodSugar and tBloodValue.
    */
   @JsonProperty("T22_BLOOD_SUGAR")
    private BigDecimal tBloodSugar;


    @JsonProperty("T22_BLOOD_Value")
   private Enums.BoolValue tBloodValue;

    public BigDecimal getFirstBloodSugar() {
        return firstBloodSugar;
    }

    public void setFirstBloodSugar(BigDecimal firstBloodSugar) {
        this.firstBloodSugar = firstBloodSugar;
    }

    public BigDecimal getBreakfastBloodSugar() {
        return breakfastBloodSugar;
    }

    public void setBreakfastBloodSugar(BigDecimal breakfastBloodSugar) {
        this.breakfastBloodSugar = breakfastBloodSugar;
    }

    public BigDecimal getLunchBloodSugar() {
        return lunchBloodSugar;
    }

    public void setLunchBloodSugar(BigDecimal lunchBloodSugar) {
        this.lunchBloodSugar = lunchBloodSugar;
    }

    public BigDecimal getSupperBloodSugar() {
        return supperBloodSugar;
    }

    public void setSupperBloodSugar(BigDecimal supperBloodSugar) {
        this.supperBloodSugar = supperBloodSugar;
    }

    public BigDecimal gettBloodSugar() {
        return tBloodSugar;
    }

    public void settBloodSugar(BigDecimal tBloodSugar) {
        this.tBloodSugar = tBloodSugar;
    }

    public Enums.BoolValue getFirstBloodValue() {
        return firstBloodValue;
    }

    public void setFirstBloodValue(Enums.BoolValue firstBloodValue) {
        this.firstBloodValue = firstBloodValue;
    }

    public Enums.BoolValue getBreakfastBloodValue() {
        return breakfastBloodValue;
    }

    public void setBreakfastBloodValue(Enums.BoolValue breakfastBloodValue) {
        this.breakfastBloodValue = breakfastBloodValue;
    }

    public Enums.BoolValue getLunchBloodValue() {
        return lunchBloodValue;
    }

    public void setLunchBloodValue(Enums.BoolValue lunchBloodValue) {
        this.lunchBloodValue = lunchBloodValue;
    }

    public Enums.BoolValue getSupperBloodValue() {
        return supperBloodValue;
    }

    public void setSupperBloodValue(Enums.BoolValue supperBloodValue) {
        this.supperBloodValue = supperBloodValue;
    }

    public Enums.BoolValue gettBloodValue() {
        return tBloodValue;
    }

    public void settBloodValue(Enums.BoolValue tBloodValue) {
        this.tBloodValue = tBloodValue;
    }

    /**
     * The kind is a separate enum from the per-reading flags, so it cannot be mixed up with a
     * BoolValue.
     */
    public Enums.BloodSugarKind getBloodSugarKind() {
        return bloodSugarKind;
    }

    public void setBloodSugarKind(Enums.BloodSugarKind bloodSugarKind) {
        this.bloodSugarKind = bloodSugarKind;
    }
}
