/*
 * Lets the user pick one display mode from a radio list whose titles come from a string array
 * resource. The choice is stored as a 1-based number in default preferences and restored from
 * there on start. Each check also posts a DisplayModeChangedEvent with the 0-based index and its
 * title.
 */
package com.baidu.duer.superapp.business.settings.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.view.RadioRecyclerView;

import app.util5.PrefsUtils;

import model.DisplayModeChangedEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/settings/DisplayModeActivity")
public class DisplayModeActivity extends CommonTitleActivity
        implements RadioRecyclerView.OnCheckedListener {
    public RadioRecyclerView radioList;
    public String[] modeNames;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        restoreSelectedMode();
    }

    public final void initListener() {
        radioList.setOnCheckedListener(this);
    }

    public final void initView() {
        modeNames = getResources().getStringArray(R.array.settings_display_mode_name);

        List<RadioRecyclerView.RadioItem> items = new ArrayList<>();
        for (String name : modeNames) {
            RadioRecyclerView.RadioItem item = new RadioRecyclerView.RadioItem();
            item.title = name;
            items.add(item);
        }

        // The list is built in code and used as the whole content view, with no layout file.
        radioList = new RadioRecyclerView(this, items);
        radioList.setBackgroundColor(getResources().getColor(R.color.settings_list_bg_color));
        setContentView(radioList);
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.settings_display_mode_title);
    }

    /**
     * The stored value is 1-based and defaults to 1, so a stored 2 checks item index 1, and a
     * missing value checks the first item.
     */
    public final void restoreSelectedMode() {
        int selectedMode = PrefsUtils.getDefaultPref(this,
                "key_settings_display_mode", 1).intValue() - 1;
        radioList.setChecked(selectedMode);
    }

    /**
     * selectedMode must be a valid index into modeNames; it is the checked list position, so it is
     * in range.
     */
    public final void notifyModeChanged(int selectedMode) {
        String title = modeNames[selectedMode];
        DisplayModeChangedEvent event = new DisplayModeChangedEvent(selectedMode, title);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onItemChecked(int position) {
        // Stored as position + 1 to keep the 1-based form that restoreSelectedMode reads back.
        PrefsUtils.putDefaultPref(this, "key_settings_display_mode", position + 1);
        notifyModeChanged(position);
    }
}
