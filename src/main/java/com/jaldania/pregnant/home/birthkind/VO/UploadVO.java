/*
 * Builds an upload body that pairs an assessment stage with answered questions. Jackson writes
 * them under AssessStage and Subjects, and an unset stage stays null rather than 0.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/** 上传问题和选项的类
 */
public class UploadVO {
    @JsonProperty("AssessStage")
    private Integer assessstage;
    @JsonProperty("Subjects")
    private List<QuestionUploadVO> subjects;

    public Integer getAssessstage() {
        return assessstage;
    }

    public void setAssessstage(Integer assessstage) {
        this.assessstage = assessstage;
    }

    public List<QuestionUploadVO> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<QuestionUploadVO> subjects) {
        this.subjects = subjects;
    }
}
