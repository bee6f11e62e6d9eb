/*
 * One answered question in an upload: its TitleId and the OptionsUploadVO list giving the state of
 * each option; UploadVO holds a list of these.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/*
* 功能描述：实体类
*/
public class QuestionUploadVO {
    @JsonProperty("Options")
    private List<OptionsUploadVO> options;
    @JsonProperty("TitleId")
    private Integer titleid;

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
