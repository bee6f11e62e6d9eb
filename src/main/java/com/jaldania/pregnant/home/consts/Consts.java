/*
 * Declares the NewsKinds enum, whose four constants name news click kinds.
 */
package com.jaldania.pregnant.home.consts;

/**
 * 保存一些公用的枚举类型
 * 
 */
public class Consts {

	/**
	 * 新闻的点击类型枚举
	 * 
	 * 
	 */
	public enum NewsKinds {

		新闻详细, 无点击, 分享, 支付

	}

}
