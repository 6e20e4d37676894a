/*
 * Shows a fixed help page about network connection problems. It loads a layout with two title and
 * content pairs and fills them with literal text. setContentView must come before initView,
 * because initView looks up the four text views in that layout.
 */
package com.baidu.duer.superapp.business.settings.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.core.CommonTitleActivity;

/**
 * 网络连接问题
 */
@Route(path = "/settings/NetworkHintActivity")
public class NetworkHintActivity extends CommonTitleActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_network_layout_hint);
        initView();
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.settings_network_hint_title);
    }

    public final void initView() {
        // These ids must exist in the layout loaded in onCreate; the texts below are literals, not
        // string resources.
        TextView firstTitle = (TextView) findViewById(R.id.tv_first_title);
        TextView secondTitle = (TextView) findViewById(R.id.tv_second_title);
        TextView firstContent = (TextView) findViewById(R.id.tv_first_content);
        TextView secondContent = (TextView) findViewById(R.id.tv_second_content);
        firstTitle.setText("请检查你的网络");
        secondTitle.setText("如果你已经连接了Wi-Fi网络");
        firstContent.setText("1、打开设备的“系统设置”>“无线和网络”>“移动网络”。\n\n" +
                "2、打开设置的“系统设置”>“WLAN”>“启用WLAN”后从中选择一个可用的热点连接。");
        secondContent.setText("请确认你所接入的WiFi网络已经介入互联网，或者确认你的设备是否被允许访问该网络。");
    }
}
