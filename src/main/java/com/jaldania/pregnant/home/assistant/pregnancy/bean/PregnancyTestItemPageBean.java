/*
 * Holds one page of test-item data from JSON: the Selects list of ProjectContentBean, the
 * PregnancyTestItemBean sections under Pregnancy, and the current selection as SelectNow text,
 * SelectNowId and NameNow. Nothing here links SelectNowId to an entry in Selects; the three
 * current-selection values are stored as given.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PregnancyTestItemPageBean {

	@JsonProperty("Selects")
	private List<ProjectContentBean> selects;

	@JsonProperty("Pregnancy")
	private PregnancyTestItemBean pregnancy;

	@JsonProperty("SelectNow")
	private String selectNow;

	/**
	 * A boxed Long, so a missing SelectNowId stays null instead of 0.
	 */
	@JsonProperty("SelectNowId")
	private Long selectNowId;

	@JsonProperty("NameNow")
	private String nameNow;

	public List<ProjectContentBean> getSelects() {
		return selects;
	}

	public void setSelects(List<ProjectContentBean> selects) {
		this.selects = selects;
	}

	public PregnancyTestItemBean getPregnancy() {
		return pregnancy;
	}

	public void setPregnancy(PregnancyTestItemBean pregnancy) {
		this.pregnancy = pregnancy;
	}

	public String getSelectNow() {
		return selectNow;
	}

	public void setSelectNow(String selectNow) {
		this.selectNow = selectNow;
	}

	public Long getSelectNowId() {
		return selectNowId;
	}

	public void setSelectNowId(Long selectNowId) {
		this.selectNowId = selectNowId;
	}

	public String getNameNow() {
		return nameNow;
	}

	public void setNameNow(String nameNow) {
		this.nameNow = nameNow;
	}
}
