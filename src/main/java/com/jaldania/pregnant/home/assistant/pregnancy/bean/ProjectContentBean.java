package com.jaldania.pregnant.home.assistant.pregnancy.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One selectable check week: its id, the long label shown in the chooser and the short label
 * shown on the week button.
 */
public class ProjectContentBean {

	@JsonProperty("ProjectId")
	private Integer projectId;

	@JsonProperty("ProjectContent")
	private String projectContent;

	@JsonProperty("Name")
	private String name;

	public Integer getProjectId() {
		return projectId;
	}

	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}

	public String getProjectContent() {
		return projectContent;
	}

	public void setProjectContent(String projectContent) {
		this.projectContent = projectContent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
