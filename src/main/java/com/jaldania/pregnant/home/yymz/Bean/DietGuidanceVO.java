/*
 * Carries diet guidance data as Jackson-mapped fields in four groups. The first is gestational
 * week and day with DateCnt. The second is three preference enums with DenyCnt. The third is
 * IS_GDM with FoodCnt. The fourth is a list of PostDieteryDetailInfoVO under DieteryModelForApis.
 * The three counts are stored as sent: nothing here computes them or checks them against the
 * list's size. A missing key leaves its field null, so a null list and an empty list are different
 * cases for callers.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 第一部分：GES_WEEK，GES_DAY，DateCnt
 * 第二部分：Preference1，Preference2，Preference3，DenyCnt
 * 第三部分：IS_GDM，FoodCnt
 * 第四部分：DieteryModelForApis（循环）
 * ========================第一部分：GES_WEEK，GES_DAY，DateCnt===============================
 */
public class DietGuidanceVO {
    @JsonProperty("GES_WEEK")
    private Integer gesWeek;

    @JsonProperty("GES_DAY")
    private Integer gesDay;

    /**
     * DateCnt is read and written as sent. No range is checked, and null means the key was absent.
     */
    @JsonProperty("DateCnt")
    private Integer datecnt;
    /**
     * ==================第二部分：Preference1，Preference2，Preference3，DenyCnt=======================
     */
    @JsonProperty("Preference1")
    private Enums.Preference1 preference1;

    @JsonProperty("Preference2")
    private Enums.Preference2 preference2;

    @JsonProperty("Preference3")
    private Enums.Preference3 preference3;

    /**
     * DenyCnt is a separate count. Nothing in this class derives it from the preferences.
     */
    @JsonProperty("DenyCnt")
    private Integer denycnt;
    /**
     * ==================第三部分：IS_GDM，FoodCnt========================
     */

    @JsonProperty("IS_GDM")
    private Integer isGdm;

    @JsonProperty("FoodCnt")
    private Integer foodcnt;
    /**
     *================第四部分：DieteryModelForApis（循环）========================
     */
    @JsonProperty("DieteryModelForApis")
    private List<PostDieteryDetailInfoVO> patientDietery;

    public Integer getGesWeek() {
        return gesWeek;
    }

    public void setGesWeek(Integer gesWeek) {
        this.gesWeek = gesWeek;
    }

    public Integer getGesDay() {
        return gesDay;
    }

    public void setGesDay(Integer gesDay) {
        this.gesDay = gesDay;
    }

    public Integer getDatecnt() {
        return datecnt;
    }

    public void setDatecnt(Integer datecnt) {
        this.datecnt = datecnt;
    }

    public Enums.Preference1 getPreference1() {
        return preference1;
    }

    public void setPreference1(Enums.Preference1 preference1) {
        this.preference1 = preference1;
    }

    public Enums.Preference2 getPreference2() {
        return preference2;
    }

    public void setPreference2(Enums.Preference2 preference2) {
        this.preference2 = preference2;
    }

    public Enums.Preference3 getPreference3() {
        return preference3;
    }

    public void setPreference3(Enums.Preference3 preference3) {
        this.preference3 = preference3;
    }

    public Integer getDenycnt() {
        return denycnt;
    }

    public void setDenycnt(Integer denycnt) {
        this.denycnt = denycnt;
    }

    public Integer getIsGdm() {
        return isGdm;
    }

    public void setIsGdm(Integer isGdm) {
        this.isGdm = isGdm;
    }

    public List<PostDieteryDetailInfoVO> getPatientDietery() {
        return patientDietery;
    }

    public void setPatientDietery(List<PostDieteryDetailInfoVO> patientDietery) {
        this.patientDietery = patientDietery;
    }

    public Integer getFoodcnt() {
        return foodcnt;
    }

    public void setFoodcnt(Integer foodcnt) {
        this.foodcnt = foodcnt;
    }
}
