/*
 * One question in the wrong-answer review as read from JSON: its id, wording, guidance text, a
 * list of OptionVO choices and an Enums.BMIKinds value. The select flag starts false and holds
 * selection state for the question as a whole. The accessors store and return values as given, and
 * the option list is shared by reference.
 */
package com.jaldania.pregnant.home.chhf.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ClassName: QuestionVO【对问题的描述】
 * Description: 错题回顾问题VO
 */
public class QuestionVO {
    /*问题编号*/
    @JsonProperty("TitleId")
    private Integer titleid;

    /*问题描述*/
    @JsonProperty("TitleName")
    private String titlename;

    /*问题指导*/
    @JsonProperty("Instruction")
    private String instruction;

    /*问题选项*/
    @JsonProperty("Selects")
    private List<OptionVO> selects;

    /*是否选择，默认为false*/
    private boolean select;

    /*BMIKinds*/
    @JsonProperty("BMIKinds")
    private Enums.BMIKinds bmikinds;

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    /**
     * Maps to the JSON key Selects. Each element is an OptionVO with its own select flag, separate
     * from this question's flag.
     */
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

    public Enums.BMIKinds getBmikinds() {
        return bmikinds;
    }

    public void setBmikinds(Enums.BMIKinds bmikinds) {
        this.bmikinds = bmikinds;
    }
}
