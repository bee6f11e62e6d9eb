/*
 * One option's state in an upload: its number as OptionNo and whether it was chosen as
 * SelectState. The flag is a boxed Boolean, so it can be null as well as true or false.
 * QuestionUploadVO groups these per question.
 */
package com.jaldania.pregnant.home.chhf.VO;

import org.codehaus.jackson.annotate.JsonProperty;

public class OptionsUploadVO {

     /*选项编号*/
    @JsonProperty("OptionNo")
    private Integer optionno;

    /*是否选择*/
    @JsonProperty("SelectState")
    private Boolean selectstate;

    public Integer getOptionno() {
        return optionno;
    }

    public void setOptionno(Integer optionno) {
        this.optionno = optionno;
    }

    public Boolean getSelectstate() {
        return selectstate;
    }

    public void setSelectstate(Boolean selectstate) {
        this.selectstate = selectstate;
    }
}
