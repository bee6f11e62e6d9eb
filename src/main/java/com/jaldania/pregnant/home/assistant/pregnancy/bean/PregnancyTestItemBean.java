/*
 * Groups four sections read from one JSON object, each under its own key: PregnancyProject,
 * PreNutritional, PreDoctorAdvised and PreNeedAttention. Each section maps to its own bean type
 * and is null when its key is absent, so a caller needs a null check before reading into it.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class PregnancyTestItemBean {

	/**
	 * PregnancyProject holds a Count and a list of PregnancyBaseBean name and detect pairs.
	 */
	@JsonProperty("PregnancyProject")
	private PregnancyTestItemMustBean pregnancyProject;

	@JsonProperty("PreNutritional")
	private PregnancyTestItemNutritionalBean preNutritional;

	@JsonProperty("PreDoctorAdvised")
	private PregnancyTestItemAdviceBean preDoctorAdvised;

	@JsonProperty("PreNeedAttention")
	private PregnancyTestItemHintBean preNeedAttention;

	public PregnancyTestItemMustBean getPregnancyProject() {
		return pregnancyProject;
	}

	public void setPregnancyProject(PregnancyTestItemMustBean pregnancyProject) {
		this.pregnancyProject = pregnancyProject;
	}

	public PregnancyTestItemNutritionalBean getPreNutritional() {
		return preNutritional;
	}

	public void setPreNutritional(PregnancyTestItemNutritionalBean preNutritional) {
		this.preNutritional = preNutritional;
	}

	public PregnancyTestItemAdviceBean getPreDoctorAdvised() {
		return preDoctorAdvised;
	}

	public void setPreDoctorAdvised(PregnancyTestItemAdviceBean preDoctorAdvised) {
		this.preDoctorAdvised = preDoctorAdvised;
	}

	public PregnancyTestItemHintBean getPreNeedAttention() {
		return preNeedAttention;
	}

	public void setPreNeedAttention(PregnancyTestItemHintBean preNeedAttention) {
		this.preNeedAttention = preNeedAttention;
	}
}
