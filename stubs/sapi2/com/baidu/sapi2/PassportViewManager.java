/* Stand-in for the Baidu passport (sapi2) sign-in SDK: the login page's title bar settings. */
package com.baidu.sapi2;

import com.baidu.sapi2.callback.TitleBtnCallback;

public class PassportViewManager {
    private static final PassportViewManager INSTANCE = new PassportViewManager();
    private TitleViewModule titleViewModule;
    private TitleBtnCallback titleBtnCallback;

    public static PassportViewManager getInstance() {
        return INSTANCE;
    }

    public void configTitle(TitleViewModule module) {
        this.titleViewModule = module;
    }

    public TitleViewModule getTitleViewModule() {
        return titleViewModule;
    }

    public void setTitleBtnCallback(TitleBtnCallback callback) {
        this.titleBtnCallback = callback;
    }

    public TitleBtnCallback getTitleBtnCallback() {
        return titleBtnCallback;
    }

    public static class TitleViewModule {
        public int bgColor;
        public int titleTextColor;
        public String titleText;
        public int leftBtnImgVisible;
        public int rightBtnTextColor;
        public String rightBtnText;
        public float rightBtnTextSize;
        public int rightBtnVisible;
    }
}
