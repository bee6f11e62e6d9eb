/*
 * Holds one ethnic-group entry, a code and a display name, which Jackson reads from or writes to
 * JSON under the DIFF_NO and DIFF_NAME keys.
 */
package com.jaldania.pregnant.user.data;

import org.codehaus.jackson.annotate.JsonProperty;

public class EthnicVO{
    @JsonProperty("DIFF_NO")
    private String diffNo;//	民族代码
    @JsonProperty("DIFF_NAME")
    private String diffName;//	民族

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
