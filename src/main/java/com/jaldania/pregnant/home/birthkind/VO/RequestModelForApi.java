/*
 * Wraps question uploads in one list. Jackson writes the list under the JSON key Requests, while
 * Java code reaches it as requestModel.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class RequestModelForApi implements Serializable {
    @JsonProperty("Requests")
    private List<QuestionUploadVO> requestModel;
    public List<QuestionUploadVO> getRequestModel() {
        return requestModel;
    }

    public void setRequestModel(List<QuestionUploadVO> requestModel) {
        this.requestModel = requestModel;
    }
}
