/*
 * One answered question in an upload: its TitleId and the OptionsUploadVO states of its options.
 * UploadVO holds a list of these under Subjects. The options list is stored by reference, not
 * copied.
 */
package com.jaldania.pregnant.home.chhf.VO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class QuestionUploadVO {

    /*问题编号*/
    @JsonProperty("TitleId")
    private Integer titleid;

    /*选项列表*/
    @JsonProperty("Options")
    private List<OptionsUploadVO> options;

    public List<OptionsUploadVO> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsUploadVO> options) {
        this.options = options;
    }

    public Integer getTitleid() {
        return titleid;
    }

    public void setTitleid(Integer titleid) {
        this.titleid = titleid;
    }
}
