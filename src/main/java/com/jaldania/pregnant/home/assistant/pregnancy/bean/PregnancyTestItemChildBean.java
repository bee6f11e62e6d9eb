package com.jaldania.pregnant.home.assistant.pregnancy.bean;

/**
 * One row of the check item list, built on the screen (not parsed from JSON).
 */
public class PregnancyTestItemChildBean {

	private String title;

	/**
	 * Empty for hint, advice and nutrition rows; the adapter hides an empty content line.
	 */
	private String content;

	/**
	 * Same codes as the group type (0 to 3).
	 */
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
