package com.flyco.dialog.listener;

/** Stand-in for FlycoDialog's OnBtnClickL (not served): one dialog button was tapped. */
public interface OnBtnClickL {
    void onBtnClick();
}
