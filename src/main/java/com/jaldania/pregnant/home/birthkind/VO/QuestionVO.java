/*
 * Carries one question and its options. Jackson maps the JSON keys Instruction, Selects, TitleId
 * and TitleName onto the annotated fields, and the other fields use their bean names.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 问题
 */
public class QuestionVO{
    /**
     * titleNo, fatherTitleID and select have no JsonProperty, so Jackson names them from their
     * accessors; for example getFatherTitleID gives the key fatherTitleID.
     */
    private Integer titleNo;//题目序号
    private Integer fatherTitleID;//父级序号
    @JsonProperty("Instruction")
    private String instruction;
    @JsonProperty("Selects")
    private List<OptionVO> selects;
    @JsonProperty("TitleId")
    private Integer titleid;
    @JsonProperty("TitleName")
    private String titlename;
    /**
     * A primitive, so it starts false and stays false when JSON omits it, while the Integer fields
     * stay null in that case.
     */
    private boolean select;

    public void setTitleNo(Integer titleNo) {
        this.titleNo = titleNo;
    }
    public Integer getTitleNo() {
        return titleNo;
    }

    public void setFatherTitleID(Integer fatherTitleID) {
        this.fatherTitleID = fatherTitleID;
    }
    public Integer getFatherTitleID() {
        return fatherTitleID;
    }
    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
    public List<OptionVO> getSelects() {
        return selects;
    }

    public void setSelects(List<OptionVO> selects) {
        this.selects = selects;
    }

    public Integer getTitleid() {
        return titleid;
    }

    public void setTitleid(Integer titleid) {
        this.titleid = titleid;
    }

    public String getTitlename() {
        return titlename;
    }

    public void setTitlename(String titlename) {
        this.titlename = titlename;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
