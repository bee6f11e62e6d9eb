/*
 * Pairs a DIFF_NO code with its DIFF_NAME text, both kept as String; NutritionClinicVO carries a
 * list of these under the DIFFs key.
 */
package com.jaldania.pregnant.home.yymz.Bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class DiffVO {
    @JsonProperty("DIFF_NO")
    private String diffNo;

    @JsonProperty("DIFF_NAME")
    private String diffName;

    public String getDiffNo() {
        return diffNo;
    }

    public void setDiffNo(String diffNo) {
        this.diffNo = diffNo;
    }

    public String getDiffName() {
        return diffName;
    }

    public void setDiffName(String diffName) {
        this.diffName = diffName;
    }
}
