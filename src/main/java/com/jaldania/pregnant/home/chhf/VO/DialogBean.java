package com.jaldania.pregnant.home.chhf.VO;

/**
 * One text row of the save-report dialog, built on the screen: the high-risk assessment's row.
 */
public class DialogBean extends com.jaldania.pregnant.home.gwpg.summarize.VO.DialogBean {
}
