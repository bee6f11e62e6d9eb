/*
 * One answer option of a question in the wrong-answer review, read from JSON as an option number
 * and its content. The select flag starts false and holds whether the option is chosen. QuestionVO
 * keeps a list of these.
 */
package com.jaldania.pregnant.home.chhf.VO;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ClassName: OptionVO
 * Description: 错题回顾问题选项VO
 */
public class OptionVO {

    /*选项编号*/
    @JsonProperty("OptionNo")
    private Integer optionno;

    /*选项内容*/
    @JsonProperty("OptionContent")
    private String optioncontent;

    /*是否选择，默认为false*/
    private boolean select;

    public Integer getOptionno() {
        return optionno;
    }

    public void setOptionno(Integer optionno) {
        this.optionno = optionno;
    }

    public String getOptioncontent() {
        return optioncontent;
    }

    public void setOptioncontent(String optioncontent) {
        this.optioncontent = optioncontent;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
