/*
 * One answer option of a question, with its number and text from JSON and a selection flag kept on
 * the client.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import org.codehaus.jackson.annotate.JsonProperty;

/*
* 功能描述：实体类
*/
public class OptionVO {
    @JsonProperty("OptionContent")
    private String optioncontent;
    @JsonProperty("OptionNo")
    private Integer optionno;
    // 添加一个变量，用来判断View是否被选择 （自定义）
    private boolean select;

    public String getOptioncontent() {
        return optioncontent;
    }

    public void setOptioncontent(String optioncontent) {
        this.optioncontent = optioncontent;
    }

    public Integer getOptionno() {
        return optionno;
    }

    public void setOptionno(Integer optionno) {
        this.optionno = optionno;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }


}
