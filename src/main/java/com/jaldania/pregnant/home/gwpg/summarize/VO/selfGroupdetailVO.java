/*
 * Holds one group of the summarized report as MyExpandableListAdapter uses it: color picks the
 * group row background, highrisk gives its label text, number is shown as the count, and the list
 * supplies the child rows.
 */
package com.jaldania.pregnant.home.gwpg.summarize.VO;

import com.jaldania.litesdk.android.CommonFile.Enums;

import java.util.List;

public class selfGroupdetailVO {
	
	private Enums.HighRisk color;
	
	private Enums.HighRisk highrisk;
	
	private int number;
	
	/**
	 * Must be non-null when the adapter reads it, since the adapter calls size() and get() on it
	 * without a check.
	 */
	private List<SelfChilddetailVO> selfchilddetailvo;

	public Enums.HighRisk getColor() {
		return color;
	}

	public void setColor(Enums.HighRisk color) {
		this.color = color;
	}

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
