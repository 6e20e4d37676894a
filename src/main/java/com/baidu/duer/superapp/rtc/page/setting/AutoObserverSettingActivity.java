/*
 * Settings page for the observer mode, offered as three radio rows: auto, Wi-Fi only and manual.
 * onCreate adds the rows in that order, so positions 0, 1 and 2 match MODE_AUTO, MODE_WIFI and
 * MODE_MANUAL. It then checks the row for the mode stored in LocalConfig. Picking a row stores
 * that mode and logs a statistics event, unless it equals the stored mode.
 */
package com.baidu.duer.superapp.rtc.page.setting;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.view.RadioRecyclerView;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.call2.LocalConfig;

@Route(path = "/xiaoyu/AutoObserverSettingActivity")
public class AutoObserverSettingActivity extends BaseMobileActivity implements RadioRecyclerView.OnCheckedListener {
    public static final int MODE_AUTO = 0;
    public static final int MODE_WIFI = 1;
    public static final int MODE_MANUAL = 2;
    public RadioRecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutRes(R.layout.activity_setting_auto_observer);
        setTitleRes(R.string.auto_observer_setting);
        recyclerView = (RadioRecyclerView) findViewById(R.id.recycler_view);
        List<RadioRecyclerView.RadioItem> radioItems = new ArrayList<>();
        RadioRecyclerView.RadioItem item = new RadioRecyclerView.RadioItem(getResources().getString(R.string.observer_auto), null);
        radioItems.add(item);
        RadioRecyclerView.RadioItem item2 = new RadioRecyclerView.RadioItem(getResources().getString(R.string.observer_in_wifi), null);
        radioItems.add(item2);
        RadioRecyclerView.RadioItem item3 = new RadioRecyclerView.RadioItem(getResources().getString(R.string.observer_manual), null);
        radioItems.add(item3);
        recyclerView.setData(radioItems);
        recyclerView.setOnCheckedListener(this);
        // If checking the row fires the listener, saveObserverMode receives the mode that is
        // already stored and returns early.
        syncCheckedState(LocalConfig.instance.getObserverMode());
    }

    /**
     * A stored value outside 0 to 2 leaves no row checked.
     */
    public final void syncCheckedState(int mode){
        switch (mode){
            case MODE_AUTO:
                recyclerView.setChecked(0);
                break;
            case MODE_WIFI:
                recyclerView.setChecked(1);
                break;
            case MODE_MANUAL:
                recyclerView.setChecked(2);
                break;
        }
    }

    @Override
    public void onItemChecked(int position) {
        switch (position){
            case 0:
                saveObserverMode(MODE_AUTO);
                break;
            case 1:
                saveObserverMode(MODE_WIFI);
                break;
            case 2:
                saveObserverMode(MODE_MANUAL);
                break;
        }
    }

    /**
     * Returns at once when the mode is unchanged, so nothing is rewritten or logged. For example,
     * with 1 stored, tapping row 1 does nothing, and tapping row 2 stores 2 and logs setting=off.
     */
    public final void saveObserverMode(int mode) {
        if(mode == LocalConfig.instance.getObserverMode()) {
            return;
        }
        LocalConfig.instance.setObserverMode(mode);
        HashMap<String, String> extra = new HashMap<String, String>();
        switch (mode){
            case MODE_AUTO:
                extra.put("setting", "always");
                break;
            case MODE_WIFI:
                extra.put("setting", "wifi");
                break;
            case MODE_MANUAL:
                extra.put("setting", "off");
                break;

        }
        // The event carries one "setting" key whose value is always, wifi or off.
        StatisticsUtil.onEventWithExtra("c0200800006", extra);
    }
}
