package com.jaldania.pregnant.home.gwpg.summarize.VO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Wrapper for the question list with its answers, saved as JSON in t_title.jsonContent so an
 * unfinished questionnaire can be resumed.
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
