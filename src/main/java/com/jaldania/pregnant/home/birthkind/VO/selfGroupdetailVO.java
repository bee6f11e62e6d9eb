/*
 * Groups report rows under one childbirth kind for MyExpandableListAdapter. The adapter shows the
 * kind as the header title, color as the header background and number as the count text, and shows
 * the child list as the expandable rows.
 */
package com.jaldania.pregnant.home.birthkind.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.util.List;

/**
 * 自己
 */
public class selfGroupdetailVO {
    private Enums.ChildbirthKinds childbirthKinds;
    private Enums.ChildbirthKinds color;
    private int number;
    /**
     * Must be non-null, because the adapter calls size on it for every group, even a collapsed
     * one; an empty list gives a group with no rows.
     */
    private List<SelfChilddetailVO> selfchilddetailvo;

    public Enums.ChildbirthKinds getChildbirthKinds() {
        return childbirthKinds;
    }

    public void setChildbirthKinds(Enums.ChildbirthKinds childbirthKinds) {
        this.childbirthKinds = childbirthKinds;
    }

    public Enums.ChildbirthKinds getColor() {
        return color;
    }

    public void setColor(Enums.ChildbirthKinds color) {
        this.color = color;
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
