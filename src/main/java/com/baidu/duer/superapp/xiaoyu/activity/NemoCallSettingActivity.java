/*
 * Call settings hub with two rows. The first opens AutoObserverSettingActivity and shows the
 * current observer mode as its content. The second toggles save-network mode, which is stored
 * locally and passed to the AIDL service. The mode label is refreshed in onResume, so returning
 * from the observer screen shows the new choice.
 */
package com.baidu.duer.superapp.xiaoyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.obvovik.call.R;

/**
 * @desc 小鱼nemo需求集合页
 */
@Route(path = "/xiaoyu/NemoCallSettingActivity")
public class NemoCallSettingActivity extends BaseMobileActivity {

    private SettingSecondaryItemView gohomeView;
    private SettingSecondaryItemView trafficView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_nemo_call_setting);
        setNavigationTitle(R.string.settings_call_setting_title);

        // The casts rely on the layout declaring both rows as SettingSecondaryItemView.
        gohomeView = (SettingSecondaryItemView)findViewById(R.id.gohome);
        gohomeView.setTitle(R.string.settings_call_gohome_title);
        gohomeView.setDescription(R.string.settings_call_gohome_desc);
        gohomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NemoCallSettingActivity.this, AutoObserverSettingActivity.class);
                startActivity(intent);
            }
        });

        trafficView = (SettingSecondaryItemView)findViewById(R.id.traffic);
        trafficView.setTitle(R.string.settings_call_traffic_title);
        trafficView.setDescription(R.string.settings_call_traffic_desc);
        //////设置省流量模式
        trafficView.setChecked(LocalConfigPreference.INSTANCE.isSaveNetModeOpen());
        trafficView.setOnCheckedChangeListener(new SettingSecondaryItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SettingSecondaryItemView view, boolean isChecked) {

                // The preference is written before the service call, so if getAIDLService or the
                // send throws, the catch ends the handler with the preference already changed and
                // no toast shown.
                try {
                    LocalConfigPreference.INSTANCE.setSaveNetMode(isChecked);
                    getAIDLService().sendSaveNetModeProvision(isChecked);
                    // The toast appears only when the mode is switched on.
                    if(isChecked) {
                        SystemUtils.showToast(getApplicationContext(), R.string.save_net_promot);
                    }
                } catch (Exception e) {
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so a change made in the observer
        // screen is picked up on return.
        updateGohomeContent();
    }

    /**
     * Maps each stored mode to its label; any other value clears the row's content to an empty
     * string.
     */
    private void updateGohomeContent() {
        int observer_mode = LocalConfigPreference.INSTANCE.getObserverMode();
        switch (observer_mode) {
            case AutoObserverSettingActivity.OBSERVER_AUTO :
                gohomeView.setContent(R.string.observer_auto);
                break;
            case AutoObserverSettingActivity.OBSERVER_IN_WIFI:
                gohomeView.setContent(R.string.observer_in_wifi);
                break;
            case AutoObserverSettingActivity.OBSERVER_MANUAL:
                gohomeView.setContent(R.string.observer_manual);
                break;
            default:
                gohomeView.setContent("");
                break;
        }
    }
}
