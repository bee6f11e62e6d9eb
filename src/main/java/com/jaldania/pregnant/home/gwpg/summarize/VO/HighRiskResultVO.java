/*
 * Holds one high-risk result as three JSON strings: the result, its content and the doctor's
 * advice, each bound to its PascalCase key by @JsonProperty and left null when that key is absent.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import org.codehaus.jackson.annotate.JsonProperty;

/*
* 功能描述：实体类
*/
public class HighRiskResultVO {
    @JsonProperty("DoctorAdvice")
    private String doctoradvice;
    @JsonProperty("HighRiskContent")
    private String highriskcontent;
    @JsonProperty("HighRiskResult")
    private String highriskresult;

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
