/*
 * Carries counts and one follow-up flag, filled by Jackson 1.x from the capitalised JSON keys
 * named in each field's @JsonProperty. Each count is an Integer, so a missing key leaves null
 * rather than zero and callers must check before unboxing. Unlike the report bean, it does not
 * implement Serializable.
 */
package com.jaldania.pregnant.home.Newborn.Bean;

import com.jaldania.litesdk.android.CommonFile.Enums;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewbornMainBean {

    @JsonProperty("OtherUseCnt")
    private Integer otherUseCnt;


    /**
     * Together with OtherUseCnt this splits usage between the user and others; the code does not
     * check that the two sum to TotalCnt.
     */
    @JsonProperty("UserUseCnt")
    private Integer userUseCnt;


    @JsonProperty("TotalCnt")
    private Integer totalCnt;

    /*合格*/
    @JsonProperty("QualifiedCnt")
    private Integer qualifiedCnt;

    /*不合格*/
    @JsonProperty("NoQualifiedCnt")
    private Integer noQualifiedCnt;

    /*重点跟进*/
    @JsonProperty("ImpProject")
    private Enums.IndexOk impProject;

    public Integer getQualifiedCnt() {
        return qualifiedCnt;
    }

    public void setQualifiedCnt(Integer qualifiedCnt) {
        this.qualifiedCnt = qualifiedCnt;
    }

    public Integer getNoQualifiedCnt() {
        return noQualifiedCnt;
    }

    public void setNoQualifiedCnt(Integer noQualifiedCnt) {
        this.noQualifiedCnt = noQualifiedCnt;
    }

    /**
     * Jackson turns the JSON value into an Enums.IndexOk constant; a missing key leaves null.
     */
    public Enums.IndexOk getImpProject() {
        return impProject;
    }

    public void setImpProject(Enums.IndexOk impProject) {
        this.impProject = impProject;
    }

    public Integer getOtherUseCnt() {
        return otherUseCnt;
    }

    public void setOtherUseCnt(Integer otherUseCnt) {
        this.otherUseCnt = otherUseCnt;
    }

    public Integer getUserUseCnt() {
        return userUseCnt;
    }

    public void setUserUseCnt(Integer userUseCnt) {
        this.userUseCnt = userUseCnt;
    }

    public Integer getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(Integer totalCnt) {
        this.totalCnt = totalCnt;
    }
}
