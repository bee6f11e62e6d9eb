/*
 * Holds the PERMISSION_FLG value as a boxed Integer, which is null when the key is absent.
 */
package com.jaldania.pregnant.furama.Fragment.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class GagVO {
	@JsonProperty("PERMISSION_FLG")
    private Integer gag;

	public Integer getGag() {
		return gag;
	}

	public void setGag(Integer gag) {
		this.gag = gag;
	}
	
}
