/*
 * One question read from JSON: its id, name, instruction, an Enums.BMIKinds value and the OptionVO
 * list under Selects, plus a client-side select flag.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/*
* 功能描述：实体类
*/
public class QuestionVO {
    @JsonProperty("Instruction")
    private String instruction;
    /**
     * Keeps the options in JSON array order; each OptionVO carries its own selection state.
     */
    @JsonProperty("Selects")
    private List<OptionVO> selects;
    @JsonProperty("TitleId")
    private Integer titleid;
    @JsonProperty("TitleName")
    private String titlename;
    // 添加一个变量，用来判断隐藏还是显示
    private boolean select;
    @JsonProperty("BMIKinds")
    private Enums.BMIKinds bmikinds;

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

    public Enums.BMIKinds getBmikinds() {
        return bmikinds;
    }

    public void setBmikinds(Enums.BMIKinds bmikinds) {
        this.bmikinds = bmikinds;
    }

}
