/*
 * Dialog that guides the user to cruiser settings: the setting button posts a MapCruiserEvent
 * carrying 0 on the default EventBus and closes the dialog, while the cancel view only closes it.
 * Views and listeners are wired in onCreate.
 */
package com.baidu.duer.superapp.map.map;

import org.greenrobot.eventbus.EventBus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.service.map.MapCruiserEvent;

public class MapCruiserGuideDialog extends Dialog implements View.OnClickListener {
    public Button settingButton;
    public TextView cancelView;

    public MapCruiserGuideDialog(Context context) {
        super(context, com.baidu.duer.superapp.commonui.R.style.theme_common_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.map_crusier_guide_dialog);
        settingButton = findViewById(R.id.try_select_setting_btn);
        settingButton.setOnClickListener(this);
        cancelView = findViewById(R.id.cancel_settings);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Compared by identity with the two fields set in onCreate; clicks from any other view do
        // nothing.
        if (view == settingButton) {
            EventBus.getDefault().post(new MapCruiserEvent(0));
            dismiss();
        } else if( view == cancelView) {
            dismiss();
        }
    }
}
