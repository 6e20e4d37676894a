/*
 * Album tip page of the binding guide. It shows the device name from the guide's EXTRA_DEVICE_NAME
 * extra in its title and in scrollable tip text, using a default string when the extra is absent.
 * A click leaves for the device home card. goSettingUserAvatarAndName instead opens another
 * settings page with code 4 and the name.
 */
package com.baidu.duer.superapp.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.ShowDeviceBindManager;

import log.Logger2;

import app.config8.UnicomBindApi;

@Route(path = "/show/XiaoYuGuideAlbumTipActivity")
public class XiaoYuGuideAlbumTipActivity extends CommonTitleActivity implements View.OnClickListener {

    public String deviceName;

    public final void goSettingUserAvatarAndName() {
        Logger2.log("goSettingUserAvatarAndName =>");
        ShowDeviceBindManager.openNemoSettingActivity(4, this.deviceName);
        finish();
    }

    /**
     * Called after super.onCreate; the layout is set first so that the findViewById calls find the
     * views.
     */
    public final void initView() {
        setContentView(R.layout.activity_gudie_album_tip);
        Intent intent = getIntent();
        deviceName = intent.getStringExtra(XiaoYuBindingGuideActivity.EXTRA_DEVICE_NAME);
        if (deviceName == null) {
            deviceName = getString(com.obvovik.call.R.string.jalvozo_default);
        }
        TextView titleView = findViewById(R.id.id_title);
        titleView.setText(getString(R.string.str_bind_alum_tip_title, deviceName));
        TextView contentView = findViewById(R.id.id_tip_content);
        contentView.setText(getString(com.obvovik.call.R.string.str_bind_alum_tip_content, deviceName));
        // Lets long tip text scroll inside its TextView.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        ShowDeviceBindManager.getInstance().goXiaoYuDeviceHomeCard();
        UnicomBindApi unicomBindApi = Skeleton.getInstance().generateServiceInstance(UnicomBindApi.class);
        if (unicomBindApi != null) {
            unicomBindApi.setNetworkState(true, true);
        }
        finish();
    }

    @Override
    public String getTitleName() {
        // An empty title, so the title bar shows no text.
        return "";
    }

    @Override
    public boolean hasIdleWakeupOpt() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger2.log("onCreate =>");
        super.onCreate(savedInstanceState);
        initView();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
