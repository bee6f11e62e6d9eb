/*
 * Holds the result of a submitted answer sheet as read from JSON: a pass rate as BigDecimal,
 * passed and review question counts as Integer, and a report address. It has the same four fields
 * and JSON keys as AnswerCheckVO, without the submit and view flags. Every field starts null and
 * the accessors do no checks.
 */
package com.jaldania.pregnant.home.chhf.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ClassName: AnswerResultVO
 * Description: 答卷结果
 */
public class AnswerResultVO implements Serializable {

    /*合格率*/
    @JsonProperty("PassRate")
    private BigDecimal passRate;

    /*合格题数*/
    @JsonProperty("FitnessCnt")
    private Integer fitnessCnt;

    /*复习题数*/
    @JsonProperty("ReviewCnt")
    private Integer reviewCnt;

    /*报告地址*/
    @JsonProperty("Report")
    private String report;

    public BigDecimal getPassRate() {
        return passRate;
    }

    public void setPassRate(BigDecimal passRate) {
        this.passRate = passRate;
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

    public Integer getFitnessCnt() {
        return fitnessCnt;
    }

    public void setFitnessCnt(Integer fitnessCnt) {
        this.fitnessCnt = fitnessCnt;
    }
}
