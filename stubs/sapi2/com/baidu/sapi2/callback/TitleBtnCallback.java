package com.baidu.sapi2.callback;

/* Stand-in for the Baidu passport (sapi2) sign-in SDK: login page title bar buttons; true means handled. */
public interface TitleBtnCallback {
    boolean onLeftBtnClick();

    boolean onRightClick();
}
