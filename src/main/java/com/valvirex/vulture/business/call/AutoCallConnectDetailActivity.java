/*
 * Shows the auto-connect call detail screen: after the base setup it puts its layout in the base
 * content area, applies the white normal bar style and sets the title.
 */
package com.valvirex.vulture.business.call;

import android.os.Bundle;

import com.valvirex.vulture.base.navigationbar.NavigationActivity;
import com.obvovik.call.R;

public class AutoCallConnectDetailActivity extends NavigationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_call_connect_detail);
        setNavigationBarType(NavigationActivity.NAVIGATION_BAR_TYPE_WHITE_NORMAL);
        setNavigationTitle(R.string.call_auto_connect);
    }
}
