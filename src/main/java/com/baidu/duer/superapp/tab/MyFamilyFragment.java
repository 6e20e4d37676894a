/*
 * Specializes HomeWebFragment for the family tab: onCreate sets webUrl to the smart-home page, it
 * reports title mode 1, an empty title and a null page id, and it sets a light status bar on each
 * resume.
 */
package com.baidu.duer.superapp.tab;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.commonui.UiUtils;

public class MyFamilyFragment extends HomeWebFragment {

    private static final int PAGE_TYPE_MY_FAMILY = 1;

    private static final String FAMILY_URL = "https://home.example/saiya/smarthome/" +
            "index.html#/?fullPage=1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webUrl = FAMILY_URL;
    }

    @Override
    public int getTitleMode() {
        return PAGE_TYPE_MY_FAMILY;
    }


    @Override
    public String getPageId() {
        // Unlike MallFragment, no page id is given, so callers must accept null.
        return null;
    }


    @Override
    public String getTitle3() {
        return "";
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        UiUtils.setLightStatusBar(getActivity(), true);
    }
}
