/*
 * Layout kinds; same as the nested Enums.ViewType plus GroupHeader.
 */
package com.jaldania.litesdk.android.Constrants;

public enum ViewType{
    SingleLeft,
    None,
    SingleRight,
    SingleDown,
    MultiDown,
    GroupHeader
}
