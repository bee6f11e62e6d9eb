package com.jaldania.pregnant.home.assistant.pregnancy.bean;

import java.util.List;

/**
 * One group of the check item list, built on the screen (not parsed from JSON).
 */
public class PregnancyTestItemGroupBean {

	/**
	 * 0 必须检查项目, 1 孕期提示, 2 医生建议, 3 营养加添; picks the group colour and icon.
	 */
	private int type;

	private String title;

	private List<PregnancyTestItemChildBean> selfchilddetailvo;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<PregnancyTestItemChildBean> getSelfchilddetailvo() {
		return selfchilddetailvo;
	}

	public void setSelfchilddetailvo(List<PregnancyTestItemChildBean> selfchilddetailvo) {
		this.selfchilddetailvo = selfchilddetailvo;
	}
}
