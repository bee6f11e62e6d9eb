package com.jaldania.pregnant.home.birthkind.VO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Wrapper for the delivery-mode question list with its answers, saved as JSON in
 * t_title.jsonContent so an unfinished questionnaire can be resumed (as gwpg's QuestionObjectVO).
 */
public class QuestionObjectVO {

    @JsonProperty("QuestionVOs")
    private List<QuestionVO> questionVOs;

    public List<QuestionVO> getQuestionVOs() {
        return questionVOs;
    }

    public void setQuestionVOs(List<QuestionVO> questionVOs) {
        this.questionVOs = questionVOs;
    }
}
