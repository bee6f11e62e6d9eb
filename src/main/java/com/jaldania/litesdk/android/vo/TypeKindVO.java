/*
 * Pairs a type number with its display name, both read as strings from the DIFF_NO and DIFF_NAME
 * keys.
 */
package com.jaldania.litesdk.android.vo;

import org.codehaus.jackson.annotate.JsonProperty;

public class TypeKindVO {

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
