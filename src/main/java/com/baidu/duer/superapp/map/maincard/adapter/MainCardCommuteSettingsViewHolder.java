/*
 * Shows the commute settings card: home and company names plus the times to arrive at work and to
 * leave, with a button that opens the commute settings screen through the router. bindData stores
 * the card info and fills the views. When onResume finds that the shared settings have changed, it
 * copies the arrival time, off-duty time and both names into that same info object and refreshes
 * the views.
 */
package com.baidu.duer.superapp.map.maincard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.card.entity.MainCardSettingsInfo;

import router.Router;

import commute.CommuteSettings;

/**
 * 家->公司的通勤时间设置卡片
 */
public class MainCardCommuteSettingsViewHolder extends BaseViewHolder {

    public Context context;
    public MainCardSettingsInfo settingsInfo;
    public TextView homeView;
    public TextView companyView;
    public TextView onWorkView;
    public TextView offWorkView;

    public TextView bottomButton;
    public TextView bottomHint;

    public MainCardCommuteSettingsViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        homeView = itemView.findViewById(R.id.main_location_card_settings_home_tv);
        companyView = itemView.findViewById(R.id.main_location_card_settings_company_tv);
        onWorkView = itemView.findViewById(R.id.main_location_card_settings_onwork_tv);
        offWorkView = itemView.findViewById(R.id.main_location_card_settings_offwork_tv);
        bottomButton = itemView.findViewById(R.id.map_location_card_bottom_btn);
        bottomHint = itemView.findViewById(R.id.map_location_card_bottom_hint_tv);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path string must match the route under which the settings screen is
                // registered.
                Router.getInstance().build("/settings/CommuteSettingActivity").navigate();
            }
        });
    }

    @Override
    public void bindData(final int position, final BaseItemData data) {
        settingsInfo = (MainCardSettingsInfo) data;
        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Writes into settingsInfo, so bindData must have run before the first resume that sees a
        // change; the info object is updated in place, so the copied values stay with this card.
        if (CommuteSettings.getInstance().isChanged()) {
            CommuteSettings settings = CommuteSettings.getInstance();
            settingsInfo.goToWorkTime = settings.getArrivalTime();
            settingsInfo.getOffWorkTime = settings.getOffDutyTime();
            settingsInfo.homeAddress = settings.getHomeName();
            settingsInfo.companyAddress = settings.getCompanyName();
            updateViews();
        }
    }

    /**
     * Reads every value from settingsInfo; the hint and button texts are fixed strings.
     */
    public final void updateViews() {
        homeView.setText(settingsInfo.homeAddress);
        companyView.setText(settingsInfo.companyAddress);
        bottomHint.setText(context.getString(R.string.map_location_card_settings_hint));
        onWorkView.setText(settingsInfo.goToWorkTime);
        offWorkView.setText(settingsInfo.getOffWorkTime);
        bottomButton.setText(context.getString(R.string.map_location_card_modify));
    }
}
