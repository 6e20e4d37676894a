package com.baidu.duer.superapp.tab;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.commonui.StatusBarUtils;

public class MyFamilyFragment extends HomeWebFragment {

    private static final int PAGE_TYPE_MY_FAMILY = 1;

    private static final String FAMILY_URL = "https://home.example/saiya/smarthome/" +
            "index.html#/?fullPage=1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so any mUrl the base class sets there is overwritten.
        mUrl = FAMILY_URL;
    }

    @Override
    protected int getPageType() {
        // This tab reports page type 1.
        return PAGE_TYPE_MY_FAMILY;
    }


    @Override
    protected String getAppId() {
        // No app id for this page.
        return null;
    }


    @Override
    protected String getTitleName() {
        // Empty title for this tab.
        return "";
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        StatusBarUtils.setStatusBarStyle(getActivity(), true);
    }
}
