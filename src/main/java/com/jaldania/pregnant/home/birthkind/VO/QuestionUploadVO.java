/*
 * Pairs a title id with a list of OptionsUploadVO entries under TitleId and Options, so one JSON
 * object carries a state for each option.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class QuestionUploadVO {
	@JsonProperty("TitleId")
	private Integer titleid;
	@JsonProperty("Options")
	private List<OptionsUploadVO> options;

	public List<OptionsUploadVO> getOptions() {
		return options;
	}

	public void setOptions(List<OptionsUploadVO> options) {
		this.options = options;
	}

	public Integer getTitleid() {
		return titleid;
	}

	public void setTitleid(Integer titleid) {
		this.titleid = titleid;
	}

	
}
