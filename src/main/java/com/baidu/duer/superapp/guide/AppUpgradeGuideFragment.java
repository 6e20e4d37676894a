/*
 * Shows a guide dialog one page at a time, starting from the page chosen by the stage argument: 1
 * is privacy notes, 2 is device-setting notes, 3 is homepage notes, and any other value closes the
 * dialog at once. onCreateView inflates all three pages, connects their next buttons to onClick,
 * and mounts the chosen page in one FrameLayout. onClick then moves through the pages and writes
 * seen flags to default preferences. While a page is shown, the DialogManager blocking and showing
 * flags are set true; finishGuide and onDestroy clear them.
 */
package com.baidu.duer.superapp.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum;
import com.baidu.duer.superapp.core.privacy.PrivacyFunctionUsingTipsManager;

import app.dialog.DialogManager;

import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import logging.Logger2;

public class AppUpgradeGuideFragment extends DialogFragment implements View.OnClickListener {
    public static String TAG = "PrivacyUpgradePufferGuideFragment";
    /**
     * Read from the arguments in onCreateView. With no arguments it stays 0, which the switch
     * treats as finish.
     */
    public int stage = 0; // 1 隐私政策说明；2 设备设置说明；3 主页说明；其他值直接结束

    public FrameLayout container;
    public ConstraintLayout privacyGuideView;
    public ConstraintLayout deviceSettingGuideView;
    public ConstraintLayout homepageGuideView;
    public ImageView privacyNextButton;
    public ImageView homepageNextButton;
    public ImageView deviceSettingNextButton;

    /**
     * The stage goes into the argument bundle rather than a field, so it is still available if the
     * fragment is recreated from saved state.
     */
    public static Fragment newInstance(int stage) {
        Bundle bundle = new Bundle();
        bundle.putInt("stage", stage);
        DialogFragment fragment = new AppUpgradeGuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each show method clears the container first, so exactly one page is attached at a time. The
     * pages were inflated without a parent so they can be added here later.
     */
    public final void showPrivacyGuide() {
        container.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(privacyGuideView, layoutParams);
    }

    public final void showDeviceSettingGuide() {
        container.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(deviceSettingGuideView, layoutParams);
    }

    public final void showHomepageGuide() {
        container.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(homepageGuideView, layoutParams);

    }

    /**
     * Drops the guide's dialog id for the main page, then removes this fragment.
     * commitAllowingStateLoss lets the removal commit even after state has been saved. The
     * DialogManager flags are reset here only when a fragment manager is present.
     */
    public final void finishGuide() {
        DialogManager.getInstance().removeDialog("id_home_guide", DialogOpenPageEnum.Main);
        if (getFragmentManager() != null) {
            getParentFragmentManager().beginTransaction().remove(AppUpgradeGuideFragment.this).commitAllowingStateLoss();
            DialogManager.getInstance().setBlockedByMustShown(false);
            DialogManager.getInstance().setShowingDialog(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (getContext() == null) {
            return;
        }
        // The privacy page always records that it was seen before choosing the next step. The
        // usage-tip reset at the end runs whichever branch is taken.
        if (v == privacyNextButton) {
            PrefsUtils.putDefaultPref(getContext(), "has_show_privacy_guide", true);
            if (PrefsUtils.getDefaultPref(getContext(), "has_show_device_guide", false)) {
                // 用户已经看过设备绑定说明引导页，结束显示
                finishGuide();
            } else {
                if (SystemUtils.hasBeenUpdated(getContext())) {
                    // 用户看过隐私政策说明页且未看过设备绑定说明页，显示设备绑定说明引导页
                    showDeviceSettingGuide();
                } else {
                    // 用户看过隐私政策说明页且未看过设备绑定说明页, 且为首次安装使用，显示主页说明引导页
                    showHomepageGuide();
                }
            }
            PrivacyFunctionUsingTipsManager.Companion.getInstance().resetAllUsingTipsStatus();
        } else if (v == deviceSettingNextButton) {
            // 设备设置说明页之后显示主页说明引导页
            showHomepageGuide();
        } else if (v == homepageNextButton) {
            // 如果用户看过更细说明和设置说明页，直接结束显示
            PrefsUtils.putDefaultPref(getContext(), "has_show_device_guide", true);
            finishGuide();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Activity ac = getActivity();
        // Without a host activity or fragment manager nothing can be inflated, so the guide is
        // closed and no view is returned.
        if (ac == null || getFragmentManager() == null) {
            Logger2.tag(TAG).warn("ac is null or fragmentManager is null...");
            finishGuide();
            return null;
        }

        if (getArguments() != null) {
            stage = getArguments().getInt("stage");
        }

        this.container = new FrameLayout(ac);
        // A clickable container consumes taps on its empty areas, so they do not reach the views
        // behind the dialog.
        this.container.setClickable(true);

        // All three pages are inflated up front so every next button exists and can be matched by
        // identity in onClick. Each layout must provide an iv_next view.
        privacyGuideView = (ConstraintLayout) LayoutInflater.from(ac).inflate(R.layout.app_privacy_guide_layout, this.container, false);
        privacyNextButton = privacyGuideView.findViewById(R.id.iv_next);

        deviceSettingGuideView = (ConstraintLayout) LayoutInflater.from(ac).inflate(R.layout.app_device_guide_layout_device_setting, this.container, false);
        deviceSettingNextButton = deviceSettingGuideView.findViewById(R.id.iv_next);

        homepageGuideView = (ConstraintLayout) LayoutInflater.from(ac).inflate(R.layout.app_device_guide_layout_homepage, this.container, false);
        homepageNextButton = homepageGuideView.findViewById(R.id.iv_next);

        privacyNextButton.setOnClickListener(this);
        deviceSettingNextButton.setOnClickListener(this);
        homepageNextButton.setOnClickListener(this);

        switch (stage) {
            case 1:
                showPrivacyGuide();
                break;
            case 2:
                showDeviceSettingGuide();
                break;
            case 3:
                showHomepageGuide();
                break;
            // For an unknown stage the dialog closes and the DialogManager flags below are never
            // set.
            default:
                this.finishGuide();
                return null;
        }
        // These flags are set only after a page has been mounted. They pair with the resets in
        // finishGuide and onDestroy.
        DialogManager.getInstance().setBlockedByMustShown(true);
        DialogManager.getInstance().setShowingDialog(true);
        return this.container;
    }

    @Override
    public void onDestroy() {
        // Clears the flags even if finishGuide never ran, or ran without a fragment manager.
        DialogManager.getInstance().setBlockedByMustShown(false);
        DialogManager.getInstance().setShowingDialog(false);
        super.onDestroy();
    }
}
