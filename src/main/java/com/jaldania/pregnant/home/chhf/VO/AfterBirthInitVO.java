/*
 * Holds a postnatal recovery assessment read from JSON by Jackson 1.x, keyed by the @JsonProperty
 * names: when it was assessed, its stage as an Enums.Classification, a decimal index and a text
 * introduction. The accessors only get and set, with no checks, so any field can be null. Because
 * it implements Serializable, instances can go through Java serialization.
 */
package com.jaldania.pregnant.home.chhf.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ClassName: AfterBirthInitVO
 * Description: 产后评估初始化VO
 */
public class AfterBirthInitVO implements Serializable {
    /*评估时间*/
    @JsonProperty("RecoveryAssessTime")
    private Date recoveryAssessTime;

    /*恢复阶段评*/
    @JsonProperty("RecoveryAssessStage")
    private Enums.Classification recoveryAssessStage;

    /*恢复评估指数*/
    @JsonProperty("RecoveryAssessIndex")
    private BigDecimal recoveryAssessIndex;

    /*恢复状况介绍*/
    @JsonProperty("RecoveryIntroduction")
    private String recoveryIntroduction;

    public Date getRecoveryAssessTime() {
        return recoveryAssessTime;
    }

    public void setRecoveryAssessTime(Date recoveryAssessTime) {
        this.recoveryAssessTime = recoveryAssessTime;
    }

    public Enums.Classification getRecoveryAssessStage() {
        return recoveryAssessStage;
    }

    public void setRecoveryAssessStage(Enums.Classification recoveryAssessStage) {
        this.recoveryAssessStage = recoveryAssessStage;
    }

    /**
     * BigDecimal keeps the index exact instead of rounding it as a double would.
     */
    public BigDecimal getRecoveryAssessIndex() {
        return recoveryAssessIndex;
    }

    public void setRecoveryAssessIndex(BigDecimal recoveryAssessIndex) {
        this.recoveryAssessIndex = recoveryAssessIndex;
    }

    public String getRecoveryIntroduction() {
        return recoveryIntroduction;
    }

    public void setRecoveryIntroduction(String recoveryIntroduction) {
        this.recoveryIntroduction = recoveryIntroduction;
    }
}
