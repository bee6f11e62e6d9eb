/*
 * Carries a ChildbirthKinds advice value, IsSubmit and IsView flags and a Rep string, each bound
 * by Jackson to the key in its @JsonProperty; it is Serializable so it can be passed whole.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ChildbirthAssessModelForApi implements Serializable {

	@JsonProperty("ChildbirthAdvice")
	private Enums.ChildbirthKinds childbirthAdvice;
	/**
	 * Primitive booleans start as false, so a missing IsSubmit or IsView key reads as false, never
	 * null.
	 */
	@JsonProperty("IsSubmit")
	private boolean isSubmit;
	@JsonProperty("IsView")
	private boolean isView;
	
	@JsonProperty("Rep")
	private String rep;

	public Enums.ChildbirthKinds getChildbirthAdvice() {
		return childbirthAdvice;
	}

	public void setChildbirthAdvice(Enums.ChildbirthKinds childbirthAdvice) {
		this.childbirthAdvice = childbirthAdvice;
	}

	public String getRep() {
		return rep;
	}

	public void setRep(String rep) {
		this.rep = rep;
	}

	public boolean isSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(boolean isSubmit) {
		this.isSubmit = isSubmit;
	}

	public boolean isView() {
		return isView;
	}

	public void setIsView(boolean isView) {
		this.isView = isView;
	}

}
