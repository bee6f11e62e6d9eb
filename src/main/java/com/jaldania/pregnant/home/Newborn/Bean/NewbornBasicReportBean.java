/*
 * Holds a report summary read from JSON by Jackson 1.x (org.codehaus), each field filled from the
 * capitalised key in its @JsonProperty and exposed through plain getters and setters. It
 * implements Serializable, so an instance can go where a Serializable is needed, such as an Intent
 * extra or a Bundle.
 */
package com.jaldania.pregnant.home.Newborn.Bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class NewbornBasicReportBean implements Serializable {

    /**
     * BigDecimal keeps the score as exact decimal digits, with no binary floating-point rounding.
     */
    @JsonProperty("Frequency")
    private BigDecimal frequency;     //评分

    @JsonProperty("IsSubmit")
    private boolean isSubmit;   //是否提交评分


    @JsonProperty("Report")
    private String report;   //报告

    /**
     * The three counts are Integer, so a key absent from the JSON leaves null, not zero; unbox
     * only after a null check.
     */
    @JsonProperty("ReviewCnt")
    private Integer reviewCnt; //包括产后反思的记录条数

    @JsonProperty("TotalCnt")
    private Integer totalCnt; //全部待评价数

    @JsonProperty("QualifiedCnt")
    private Integer qualifiedCnt; //合格记录条数

    /**
     * Like isSubmit, a primitive boolean, so an absent key reads as false.
     */
    @JsonProperty("IsView")
    private boolean isView;   //是否存在报告

    public BigDecimal getFrequency() {
        return frequency;
    }

    public void setFrequency(BigDecimal frequency) {
        this.frequency = frequency;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public Integer getReviewCnt() {
        return reviewCnt;
    }

    public void setReviewCnt(Integer reviewCnt) {
        this.reviewCnt = reviewCnt;
    }

    public Integer getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(Integer totalCnt) {
        this.totalCnt = totalCnt;
    }

    public Integer getQualifiedCnt() {
        return qualifiedCnt;
    }

    public void setQualifiedCnt(Integer qualifiedCnt) {
        this.qualifiedCnt = qualifiedCnt;
    }

    public boolean isView() {
        return isView;
    }

    public void setIsView(boolean isView) {
        this.isView = isView;
    }
}
