/*
 * Shows a phone-binding guide screen with two guide images loaded by Glide. Its button asks the
 * account service to open the phone-binding settings and records a statistics event. The activity
 * is subscribed to EventBus from onCreate to onDestroy and closes itself on the main thread when
 * an account change is posted.
 */
package com.baidu.duer.superapp.guide;

import com.baidu.duer.superapp.service.user.ChangeAccountEvent;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import account.AccountService;

public class BindPhoneNumberActivity extends CommonTitleActivity implements View.OnClickListener {

    public Button goToSettingButton;

    @Override
    public String getTitleName() {
        return getString(R.string.app_go_to_set_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bind_phone_number_activity);
        // Pairs with the unregister in onDestroy; without it the bus would keep a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAccountEvent(ChangeAccountEvent event) {
        finish();
    }

    public final void initView() {
        goToSettingButton = findViewById(R.id.btn_go_to_setting);
        goToSettingButton.setOnClickListener(this);

        ImageView guide1 = findViewById(R.id.iv_guide1);
        ImageView guide2 = findViewById(R.id.iv_guide2);

        // Glide is bound to this activity, so both image loads follow its lifecycle.
        Glide.with(this)
                .load("https://static.example/guide/guide_step1.jpg")
                .into(guide1);

        Glide.with(this)
                .load("https://static.example/guide/guide_step2.jpg")
                .into(guide2);
    }

    @Override
    public void onClick(View v) {
        if (v == goToSettingButton) {
            AccountService accountService = Skeleton.getInstance().generateServiceInstance(AccountService.class);
            // The service lookup can return null. In that case nothing opens, but the statistics
            // event below is still recorded.
            if (accountService != null) {
                accountService.goToBindPhoneSetting();
            }
            StatisticsUtil.onEvent("c0000000004"); // 绑手机-前往设置
        }
    }
}
