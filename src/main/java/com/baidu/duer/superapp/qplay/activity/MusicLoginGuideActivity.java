package com.baidu.duer.superapp.qplay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.qplay.R;
import com.baidu.duer.superapp.service.speaker.LoginStatusEvent;

import provider.CallGuard;

/**
 * The music account login guide: what logging in to the music service gives (custom, resources, synced
 * favourites), the QQ and QQ Music login buttons (the speaker service's logins, as the login dialog's), and
 * "later" or back to close it.
 */
@Route(path = "/qplay/MusicLoginGuideActivity")
public class MusicLoginGuideActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qplay_login_guide_activity);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.later).setOnClickListener(this);
        findViewById(R.id.qq_login).setOnClickListener(this);
        findViewById(R.id.qmusic_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        CallGuard speaker = Skeleton.getInstance().generateServiceInstance(CallGuard.class);
        if (id == R.id.qq_login && speaker != null) {
            speaker.loginQq(this, 0, LoginStatusEvent.LoginSourceEnum.OTHERS);
        } else if (id == R.id.qmusic_login && speaker != null) {
            speaker.loginQqMusic(this, 0, LoginStatusEvent.LoginSourceEnum.OTHERS);
        }
        finish();
    }
}
