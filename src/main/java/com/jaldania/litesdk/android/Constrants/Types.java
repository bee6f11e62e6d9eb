/*
 * Enumerates four constants: DEVICE, TOKEN, REFRESHTOKEN and NORMAL, in that order.
 */
package com.jaldania.litesdk.android.Constrants;

public enum Types {
    DEVICE,
    TOKEN,
    REFRESHTOKEN,
    NORMAL,
}
