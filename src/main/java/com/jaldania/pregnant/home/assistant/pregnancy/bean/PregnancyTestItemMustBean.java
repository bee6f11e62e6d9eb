/*
 * Holds a Count and a list of PregnancyBaseBean projects, each bound from its own JSON key. Count
 * is read separately and is not worked out from the size of the list here.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PregnancyTestItemMustBean {

	@JsonProperty("Count")
	private Integer count;

	@JsonProperty("Projects")
	private List<PregnancyBaseBean> projects;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public List<PregnancyBaseBean> getProjects() {
		return projects;
	}

	public void setProjects(List<PregnancyBaseBean> projects) {
		this.projects = projects;
	}
}
