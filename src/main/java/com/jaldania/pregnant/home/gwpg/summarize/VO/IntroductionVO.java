/*
 * Holds an assessment summary read from JSON: an index, a stage as Enums.Classification, the
 * assessment time and an introduction text.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

/*
* 功能描述：实体类
*/
public class IntroductionVO implements Serializable {

    @JsonProperty("AssessIndex")
    private BigDecimal assessindex;
    /**
     * Jackson must map the AssessStage value onto a constant of Enums.Classification; a value with
     * no matching constant makes reading fail.
     */
    @JsonProperty("AssessStage")
    private Enums.Classification assessstage;
    @JsonProperty("AssessTime")
    private Date assesstime;
    @JsonProperty("Introduction")
    private String introduction;

    public BigDecimal getAssessindex() {
        return assessindex;
    }

    public void setAssessindex(BigDecimal assessindex) {
        this.assessindex = assessindex;
    }

    public Enums.Classification getAssessstage() {
        return assessstage;
    }

    public void setAssessstage(Enums.Classification assessstage) {
        this.assessstage = assessstage;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it changes this object.
     */
    public Date getAssesstime() {
        return assesstime;
    }

    public void setAssesstime(Date assesstime) {
        this.assesstime = assesstime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }


}
