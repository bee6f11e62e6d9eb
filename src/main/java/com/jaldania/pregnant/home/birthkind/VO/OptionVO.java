/*
 * Describes one option with its text, option number and children number read from JSON, plus a
 * select flag that has no @JsonProperty.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import org.codehaus.jackson.annotate.JsonProperty;

public class OptionVO {
	@JsonProperty("OptionContent")
	private String optioncontent;
	@JsonProperty("ChildrenNo")
	private Integer childrenNo;
	@JsonProperty("OptionNo")
	private Integer optionno;
	/**
	 * Without an annotation, Jackson finds this through isSelect and setSelect under the key
	 * select; it starts as false.
	 */
	private boolean select;

	public String getOptioncontent() {
		return optioncontent;
	}

	public void setChildrenNo(Integer childrenNo) {
		this.childrenNo = childrenNo;
	}

	public Integer getChildrenNo() {
		return childrenNo;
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
