/*
 * Shows the navigation settings screen with two arrow rows, display mode and voice mode. Their
 * summaries come from default preferences, used as positions in string arrays. Tapping a row opens
 * the matching picker screen, and the new name comes back as an EventBus event handled on the main
 * thread while the activity is registered between onCreate and onDestroy. initView must run before
 * initListener and refreshSummaries because both use the rows.
 */
package com.baidu.duer.superapp.business.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;

import model.DisplayModeChangedEvent;
import event.TtsModeChangedEvent;

import router.Router2;

import app.util5.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 导航设置
 */
@Route(path = "/settings/NaviSettingActivity")
public class NaviSettingActivity extends CommonTitleActivity implements View.OnClickListener {
    public SettingSecondaryItemView displayModeItem, ttsModeItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the rows exist; unregistered in onDestroy so the handlers below stop
        // with the screen.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        refreshSummaries();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisplayModeEvent(DisplayModeChangedEvent event) {
        // Both handlers show the name carried by the event rather than reading the preference
        // index again.
        displayModeItem.setContent(event.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTtsModeEvent(TtsModeChangedEvent event) {
        ttsModeItem.setContent(event.name);
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.settings_map_setting_navi_setting_title);
    }

    public final void initView() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(getResources().getColor(R.color.settings_list_bg_color));

        displayModeItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.ARROW);
        ttsModeItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.ARROW);
        ttsModeItem.setDividerShow(false);

        displayModeItem.setTitle(R.string.settings_map_setting_navi_setting_display_mode_title);
        ttsModeItem.setTitle(R.string.settings_map_setting_navi_setting_tts_mode_title);

        ll.addView(displayModeItem, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(ttsModeItem, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(ll);
    }

    public final void initListener() {
        displayModeItem.setOnClickListener(this);
        ttsModeItem.setOnClickListener(this);
    }

    public final void refreshSummaries() {
        // Display mode is stored counting from 1 (default 1), so subtracting 1 gives the array
        // position: a stored 2 gives position 1, the second name. The result must fall within the
        // array.
        int displayModeIndex = PrefsUtils.getDefaultPref(this,
                "key_settings_display_mode",
                1) - 1;
        String displayMode = getResources().getStringArray(R.array.settings_display_mode_name)[displayModeIndex];
        displayModeItem.setContent(displayMode);
        // Voice mode is stored counting from 0, default 0, and is used as the position directly.
        int ttsModeIndex = PrefsUtils.getDefaultPref(this,
                "key_settings_tts_mode",
                0);
        String ttsMode = getResources().getStringArray(R.array.settings_tts_mode_name)[ttsModeIndex];
        ttsModeItem.setContent(ttsMode);
    }

    @Override
    public void onClick(View v) {
        if (v == displayModeItem) {
            Bundle bundle = new Bundle();
            // Both pickers receive from_bottom false; what it changes is decided by the target
            // screen.
            bundle.putBoolean("from_bottom", false);
            Router2.getInstance()
                    .build("/settings/DisplayModeActivity")
                    .with(bundle)
                    .navigate(this);
        } else if (v == ttsModeItem) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_bottom", false);
            Router2.getInstance()
                    .build("/settings/TtsModeActivity")
                    .with(bundle)
                    .navigate(this);
        }
    }
}
