/*
 * Lets the user pick a TTS mode from a radio list built from a string array, saving the chosen
 * index and announcing it on EventBus. initView has to run before initListener and loadTtsMode,
 * since both use the list it creates. A check writes the position under the mode key, then posts a
 * TtsModeChangedEvent with that index and the matching mode name.
 */
package com.baidu.duer.superapp.business.settings.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.view.RadioRecyclerView;

import event.TtsModeChangedEvent;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

import app.util5.PrefsUtils;

@Route(path = "/settings/TtsModeActivity")
public class TtsModeActivity extends CommonTitleActivity implements RadioRecyclerView.OnCheckedListener{

    public String[] modeNames;
    public RadioRecyclerView radioRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initListener();
        loadTtsMode();
    }

    public final void loadTtsMode() {
        // Falls back to index 0, the first mode, when no preference has been stored.
        int mode = PrefsUtils.getDefaultPref(this, "key_settings_tts_mode", 0);
        radioRecyclerView.setChecked(mode);
    }

    @Override
    public void onItemChecked(int position) {
        // The index is persisted before the event goes out, so listeners that read the preference
        // get the new mode.
        PrefsUtils.putDefaultPref(this, "key_settings_tts_mode", position);
        notifyTtsModeChanged(position);
    }

    public final void notifyTtsModeChanged(int position) {
        // modeNames and the list items come from the same array in the same order. A position
        // beyond it throws ArrayIndexOutOfBoundsException.
        String modeName = modeNames[position];
        EventBus.getDefault().post(new TtsModeChangedEvent(position, modeName));
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.settings_tts_mode_title);
    }

    public final void initListener() {
        radioRecyclerView.setOnCheckedListener(this);
    }

    public final void initView() {
        modeNames = getResources().getStringArray(R.array.settings_tts_mode_name);

        List<RadioRecyclerView.RadioItem> radioItems = new ArrayList<>();
        for (String name : modeNames) {
            RadioRecyclerView.RadioItem item = new RadioRecyclerView.RadioItem();
            item.title = name;
            radioItems.add(item);
        }
        radioRecyclerView = new RadioRecyclerView(this, radioItems);
        radioRecyclerView.setBackgroundColor(getResources().getColor(R.color.settings_list_bg_color));

        // The radio list is set directly as the content view instead of a layout resource.
        setContentView(radioRecyclerView);
    }
}
