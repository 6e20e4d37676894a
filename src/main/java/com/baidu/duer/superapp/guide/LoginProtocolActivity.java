/*
 * Hosts the login-protocol container in a plain activity reachable by its route path. The
 * container is generated by key, its view is added full-size to the content frame, and its
 * onCreate runs after the view exists. Each resume reloads the container's config, and a posted
 * login success closes the activity.
 */
package com.baidu.duer.superapp.guide;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.baidu.duer.superapp.service.user.LoginSuccessEvent;

@Route(path = "/app/LoginProtocolActivity")
public class LoginProtocolActivity extends FragmentActivity {
    public LoginProtocolContainer container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        container = (LoginProtocolContainer) Skeleton.getInstance()
                .generateContainer("app.login_protocol", null);
        View view = container.onCreateView(this, null, null, null);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView()
                .findViewById(android.R.id.content);
        decorView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,    FrameLayout.LayoutParams.MATCH_PARENT));
        container.onCreate();

        // The isRegistered check avoids the error EventBus raises when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reissues the account-config request, so the anonymous-login notice follows the server
        // config each time the screen returns.
        if(container!=null){
            container.reloadConfig();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        finish();
    }
}
