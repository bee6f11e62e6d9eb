/*
 * One option in an upload: its number and its selected state, written under OptionNo and
 * SelectState.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import org.codehaus.jackson.annotate.JsonProperty;

/*
* 功能描述：实体类
*/
public class OptionsUploadVO {
    @JsonProperty("OptionNo")
    private Integer optionno;
    /**
     * Boolean rather than boolean, so it can hold null.
     */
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
