/*
 * Web tab page that loads a fixed report address, calls UiUtils.setLightStatusBar with true on
 * every resume, and gives its parent class no page id, an empty title and title mode 1.
 */
package com.baidu.duer.superapp.tab;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.commonui.UiUtils;

public class StudyReportFragment extends HomeWebFragment {

    public static final String REPORT_URL = "https://portal.example/app/operate.html#/userReportPad";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so it replaces any address the parent stored there.
        webUrl = REPORT_URL;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        UiUtils.setLightStatusBar(getActivity(), true);
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public String getTitle3() {
        return "";
    }

    @Override
    public int getTitleMode() {
        return 1;
    }

}
