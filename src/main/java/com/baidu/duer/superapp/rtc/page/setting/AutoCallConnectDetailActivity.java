/*
 * Static detail page that puts a fixed layout into the base activity's navigation-bar content area
 * and sets the page title.
 */
package com.baidu.duer.superapp.rtc.page.setting;

import android.os.Bundle;

import com.obvovik.call.R;

public class AutoCallConnectDetailActivity extends BaseMobileActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutRes(R.layout.activity_call_connect_detail);
        setTitleRes(R.string.call_auto_connect);
    }
}
