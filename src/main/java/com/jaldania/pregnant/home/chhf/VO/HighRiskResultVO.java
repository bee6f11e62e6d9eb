/*
 * One high-risk finding read from JSON: result text, content text and doctor advice. HighRiskVO
 * holds a list of these. The fields are plain strings with no checks, so any can be null.
 */
package com.jaldania.pregnant.home.chhf.VO;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ClassName: HighRiskResultVO
 * Description: High Risk Result:高风险结果
 */
public class HighRiskResultVO implements java.io.Serializable {   /*风险结果*/

    /**
     * The annotation sits on the field, so the JSON key HighRiskResult holds whatever the accessor
     * is named.
     */
    @JsonProperty("HighRiskResult")
    private String highriskresult;

    /*风险内容*/
    @JsonProperty("HighRiskContent")
    private String highriskcontent;

    /*医生建议*/
    @JsonProperty("DoctorAdvice")
    private String doctoradvice;

    public String getDoctoradvice() {
        return doctoradvice;
    }

    public void setDoctoradvice(String doctoradvice) {
        this.doctoradvice = doctoradvice;
    }

    public String getHighriskcontent() {
        return highriskcontent;
    }

    public void setHighriskcontent(String highriskcontent) {
        this.highriskcontent = highriskcontent;
    }

    public String getHighriskresult() {
        return highriskresult;
    }

    public void setHighriskresult(String highriskresult) {
        this.highriskresult = highriskresult;
    }
}
