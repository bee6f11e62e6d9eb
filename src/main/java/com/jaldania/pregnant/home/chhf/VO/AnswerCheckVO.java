/*
 * Carries an answer-check result read from JSON: the pass rate, the counts of passed and review
 * questions, a report address, and two flags for submission and viewing. JSON keys come from the
 * @JsonProperty annotations on the fields, not from the accessor names.
 */
package com.jaldania.pregnant.home.chhf.VO;

import java.io.Serializable;
import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class AnswerCheckVO implements Serializable {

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


    /*是否已完成所有答题*/
    @JsonProperty("IsSubmit")
    private boolean issubmit;

    /**
     * The two flags are primitive booleans, so they read false rather than null when unset, unlike
     * the Integer counts.
     */
    @JsonProperty("IsView")
    private  boolean isView;

    public BigDecimal getPassRate() {
        return passRate;
    }

    public void setPassRate(BigDecimal passRate) {
        this.passRate = passRate;
    }

    public Integer getFitnessCnt() {
        return fitnessCnt;
    }

    public void setFitnessCnt(Integer fitnessCnt) {
        this.fitnessCnt = fitnessCnt;
    }

    public Integer getReviewCnt() {
        return reviewCnt;
    }

    public void setReviewCnt(Integer reviewCnt) {
        this.reviewCnt = reviewCnt;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    /**
     * This accessor does not follow get/is bean naming; the IsSubmit key comes from the annotation
     * on the field.
     */
    public boolean issubmit() {
        return issubmit;
    }

    public void setIssubmit(boolean issubmit) {
        this.issubmit = issubmit;
    }

    public boolean isView() {
        return isView;
    }

    public void setIsView(boolean isView) {
        this.isView = isView;
    }
}
