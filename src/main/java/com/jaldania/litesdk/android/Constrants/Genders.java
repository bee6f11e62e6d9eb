/*
 * Gender choices, declared in order 保密, 男, 女, ordinals zero to two.
 */
package com.jaldania.litesdk.android.Constrants;

public enum Genders {
	保密,
	男,
	女
}
