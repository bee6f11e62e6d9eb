/*
 * Plain holder for an ethnic code and name, the same pair as EthnicVO but with no JSON key
 * annotations.
 */
package com.jaldania.pregnant.user.data;

public class MyVO {
    private String diffNo;//	民族代码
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
