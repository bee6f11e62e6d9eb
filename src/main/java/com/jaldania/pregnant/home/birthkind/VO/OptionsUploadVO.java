/*
 * Pairs an option number with a selection state under the keys OptionNo and SelectState. Because
 * the state is a Boolean object, it can be null as well as true or false.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import org.codehaus.jackson.annotate.JsonProperty;

public class OptionsUploadVO {
	@JsonProperty("OptionNo")
	private Integer optionno;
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
