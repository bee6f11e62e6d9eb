/*
 * Pairs a subject text with an advice text, bound by Jackson to the keys SubjectContent and
 * AdviceInstruction; BirthModel keeps a list of these.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import org.codehaus.jackson.annotate.JsonProperty;

public class BirthContentModel {
	@JsonProperty("SubjectContent")
	private String subjectContent;

	@JsonProperty("AdviceInstruction")
	private String adviceInstruction;

	public String getSubjectContent() {
		return this.subjectContent;
	}

	public void setSubjectContent(String subjectContent) {
		this.subjectContent = subjectContent;
	}

	public String getAdviceInstruction() {
		return adviceInstruction;
	}

	public void setAdviceInstruction(String adviceInstruction) {
		this.adviceInstruction = adviceInstruction;
	}
}
