package com.jaldania.pregnant.home.assistant.pregnancy.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 营养加添（PreNutritional）：one line of text per project.
 */
public class PregnancyTestItemNutritionalBean {

	/**
	 * Same shape as PregnancyTestItemMustBean; the screen only reads Projects.
	 */
	@JsonProperty("Count")
	private Integer count;

	@JsonProperty("Projects")
	private List<String> projects;

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public List<String> getProjects() {
		return projects;
	}

	public void setProjects(List<String> projects) {
		this.projects = projects;
	}
}
