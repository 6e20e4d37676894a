/*
 * Specializes HomeWebFragment for the mall tab. onCreate sets webUrl to the mall address with its
 * query parameters. onCreateView pads the inherited view down by the status bar height. Each
 * resume switches the status bar to light mode.
 */
package com.baidu.duer.superapp.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.commonui.UiUtils;
import com.baidu.duer.superapp.utils.DensityUtils;

public class MallFragment extends HomeWebFragment {


    private static final String MALL_URL = "https://mall.example/" +
            "?utm_source=app&utm_medium=agather-tab02&host=tab";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned only after super.onCreate returns, so any superclass use of webUrl must come
        // later for this address to take effect.
        webUrl = MALL_URL;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater,
                      @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The top padding equals the status bar height, so the content starts below it; this needs
        // super.onCreateView to return a non-null view.
        view.setPadding(0, DensityUtils.getStatusBarHeight(getContext()), 0, 0);
        return view;
    }


    @Override
    public String getTitle3() {
        return getString(R.string.core_mall_tab);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Runs after the superclass resume logic, so this status bar setting wins on every resume.
        UiUtils.setLightStatusBar(getActivity(), true);
    }

    @Override
    public String getPageId() {
        return "a0000000076";
    }
}
