/*
 * Group-level item in the navigation list: its risk level as Enums.HighRisk, the list of
 * SelfChilddetailVO children, and a count of high-risk items. The count is a separate int that
 * starts at 0 and is not derived from the child list. The field comment lists a fourth level, 3
 * for unfinished, beyond low, medium and high.
 */
package com.jaldania.pregnant.home.chhf.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.util.List;

/**
 * ClassName: selfGroupdetailVO
 * Description: Self Group Volume Object: 母项导航详细信息对象
 */
public class selfGroupdetailVO {

    /*高风险,低0　中1 高2　未完成 3*/
    private Enums.HighRisk highrisk;

    /*子项*/
    private List<SelfChilddetailVO> selfchilddetailvo;

    /*高风险项目的个数*/
    private int number;

    public Enums.HighRisk getHighrisk() {
        return highrisk;
    }

    public void setHighrisk(Enums.HighRisk highrisk) {
        this.highrisk = highrisk;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<SelfChilddetailVO> getSelfchilddetailvo() {
        return selfchilddetailvo;
    }

    public void setSelfchilddetailvo(List<SelfChilddetailVO> selfchilddetailvo) {
        this.selfchilddetailvo = selfchilddetailvo;
    }
}
