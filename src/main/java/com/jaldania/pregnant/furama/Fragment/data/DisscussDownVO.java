/*
 * Carries three JSON values: Cnt, StartId and StartTime. StartTime stays a String, so it is passed
 * on as received rather than parsed into a date.
 */
package com.jaldania.pregnant.furama.Fragment.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class DisscussDownVO {
	@JsonProperty("Cnt")
    private Integer cnt;
	
	@JsonProperty("StartId")
    private Integer startid;
	
	@JsonProperty("StartTime")
    private String starttime;

	public Integer getCnt() {
		return cnt;
	}

	public void setCnt(Integer cnt) {
		this.cnt = cnt;
	}

	public Integer getStartid() {
		return startid;
	}

	public void setStartid(Integer startid) {
		this.startid = startid;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

}
