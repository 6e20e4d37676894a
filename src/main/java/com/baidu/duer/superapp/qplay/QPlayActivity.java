package com.baidu.duer.superapp.qplay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.event.HideEvent;
import com.baidu.duer.superapp.service.audio.AudioLaunchAppEvent;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.models.KeyValuePair;

/**
 * The QPlay screen: shows the QQ account the speaker logged in with (head image and nickname, the
 * KeyValuePair the speaker manager posts after the QQ login) and closes when the audio module
 * launches the app's player (AudioLaunchAppEvent) or when the screens are told to hide (HideEvent).
 */
public class QPlayActivity extends Activity {

    private ImageView portrait;
    private TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qplay_activity);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        portrait = findViewById(R.id.portraint);
        name = findViewById(R.id.name);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioLaunchAppEvent(AudioLaunchAppEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishProcessEvent(HideEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQQLoginInfoEvent(KeyValuePair pair) {
        name.setText(pair.value);
        if (!TextUtils.isEmpty(pair.key)) {
            Glide.with(this).load(pair.key).into(portrait);
        }
    }
}
