// Stand-in for FlycoDialog (com.flyco.dialog), written for this project from its callers only.
package com.flyco.dialog.listener;

/** Click callback for one button of a NormalDialog. */
public interface OnBtnClickL {
    void onBtnClick();
}
