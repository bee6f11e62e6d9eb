/*
 * Holds three lists of patient models that Jackson fills from a JSON object with the keys
 * PatientLowerModels, PatientModels and PatientUpperModels. The getters and setters only pass the
 * lists through, so a key that is absent from the JSON leaves its list null.
 */
package com.jaldania.pregnant.home.yymz.monitor;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class weightVO {

	/**
	 * The JSON key comes from this annotation, not from the field name, so renaming a field keeps
	 * the mapping.
	 */
	@JsonProperty("PatientLowerModels")
	private List<PatientLowerModel> patientlowermodelvo;
	
	@JsonProperty("PatientModels")
	private List<PatientModel> patientmodelsVO;
	
	@JsonProperty("PatientUpperModels")
	private List<PatientUpperModel> patientuppermodelvo;

	public List<PatientLowerModel> getPatientlowermodelvo() {
		return patientlowermodelvo;
	}

	public void setPatientlowermodelvo(List<PatientLowerModel> patientlowermodelvo) {
		this.patientlowermodelvo = patientlowermodelvo;
	}

	public List<PatientModel> getPatientmodelsVO() {
		return patientmodelsVO;
	}

	public void setPatientmodelsVO(List<PatientModel> patientmodelsVO) {
		this.patientmodelsVO = patientmodelsVO;
	}

	public List<PatientUpperModel> getPatientuppermodelvo() {
		return patientuppermodelvo;
	}

	public void setPatientuppermodelvo(List<PatientUpperModel> patientuppermodelvo) {
		this.patientuppermodelvo = patientuppermodelvo;
	}
}
