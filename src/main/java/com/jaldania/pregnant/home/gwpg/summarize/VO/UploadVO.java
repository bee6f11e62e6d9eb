/*
 * Top of the upload body, nesting UploadVO, QuestionUploadVO and OptionsUploadVO, e.g.
 * {"AssessStage":1,"Subjects":[{"TitleId":3,"Options":[{"OptionNo":2,"SelectState":true}]}]}.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/*
* 功能描述：实体类
*/
public class UploadVO {
    /**
     * A plain Integer here, while IntroductionVO reads AssessStage as Enums.Classification.
     */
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
