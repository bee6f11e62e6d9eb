/*
 * Top-level upload body: an assessment stage number and the list of answered questions as
 * QuestionUploadVO, sent under the AssessStage and Subjects keys. The field comment lists stage
 * values 1 to 6, but the setter accepts any Integer, including null.
 */
package com.jaldania.pregnant.home.chhf.VO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class UploadVO {

    /*评估阶段*/
    @JsonProperty("AssessStage")
    // 1:产前测试   2：high risk 测试   3: 20到24  FHA+M阶段
    //4:30到34 FHA+M阶段   5:36到41 FHA+M阶段   6:产后评估
    private Integer assessstage;


    /*问题列表*/
    @JsonProperty("Subjects")
    private List<QuestionUploadVO> subjects;

    public List<QuestionUploadVO> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<QuestionUploadVO> subjects) {
        this.subjects = subjects;
    }

    public Integer getAssessstage() {
        return assessstage;
    }

    public void setAssessstage(Integer assessstage) {
        this.assessstage = assessstage;
    }
}
