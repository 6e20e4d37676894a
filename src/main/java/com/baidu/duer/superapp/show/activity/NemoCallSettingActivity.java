/*
 * Shows two call settings: an entry that opens AutoObserverSettingActivity and displays the saved
 * observer mode, and a traffic saving switch. The switch starts from isTrafficSavingEnabled, and
 * each change writes through applyTrafficSaving and logs a statistics event. onResume refreshes
 * the observer summary, so a change made in AutoObserverSettingActivity shows up on return.
 */
package com.baidu.duer.superapp.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.rtc.page.setting.AutoObserverSettingActivity;
import com.baidu.duer.superapp.rtc.page.setting.BaseMobileActivity;
import com.obvovik.call.R;

import app.rtc.TrafficSavingKt;

import app.call2.LocalConfig;

@Route(path = "/show/NemoCallSettingActivity")
public class NemoCallSettingActivity extends BaseMobileActivity {

    public SettingSecondaryItemView goHomeItemView;

    public SettingSecondaryItemView trafficItemView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids come from the show module's R, while titles and strings come from
        // com.obvovik.call.R.
        setContentLayoutRes(com.baidu.duer.superapp.show.R.layout.activity_nemo_call_setting);
        setTitleRes(com.obvovik.call.R.string.settings_call_setting_title);
        goHomeItemView = findViewById(com.baidu.duer.superapp.show.R.id.gohome);
        goHomeItemView.setTitle(com.obvovik.call.R.string.settings_call_gohome_title);
        goHomeItemView.setDescription(com.obvovik.call.R.string.settings_call_gohome_desc);
        goHomeItemView.setOnClickListener(v -> {
                    onBackViewClicked(v);
                }
        );
        trafficItemView = findViewById(com.baidu.duer.superapp.show.R.id.traffic);
        trafficItemView.setTitle(com.obvovik.call.R.string.settings_call_traffic_title);
        trafficItemView.setDescription(com.obvovik.call.R.string.settings_call_traffic_desc);
        // The initial state is set before the listener is attached, so loading it does not call
        // applyTrafficSaving.
        trafficItemView.setChecked(TrafficSavingKt.isTrafficSavingEnabled(this));
        trafficItemView.setOnCheckedChangeListener((view, on) -> {
            onTrafficChecked(view,on);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateObserverSummary();
    }

    private void onBackViewClicked(View view) {
        // Opening the observer screen is the only action here; the summary it changes is re-read
        // in onResume.
        Intent intent = new Intent(this, AutoObserverSettingActivity.class);
        startActivity(intent);
        StatisticsHelper2.onEventWithClientName("a0000000030");
    }

    private void onTrafficChecked(SettingSecondaryItemView buttonView, boolean isChecked) {
        TrafficSavingKt.applyTrafficSaving(this, isChecked);
        StatisticsHelper2.onEventWithClientName("a0000000031");
    }

    public final void updateObserverSummary() {
        // Maps the stored mode to a summary: 0 is auto, 1 is in Wi-Fi, 2 is manual. Any other
        // value clears the text; for example, 3 shows an empty summary.
        int observerMode = LocalConfig.INSTANCE.getObserverMode();
        switch (observerMode) {
            case 0:
                goHomeItemView.setContent(com.obvovik.call.R.string.observer_auto);
                break;
            case 1:
                goHomeItemView.setContent(com.obvovik.call.R.string.observer_in_wifi);
                break;
            case 2:
                goHomeItemView.setContent(com.obvovik.call.R.string.observer_manual);
                break;
            default:
                goHomeItemView.setContent("");
                break;
        }
    }
}
