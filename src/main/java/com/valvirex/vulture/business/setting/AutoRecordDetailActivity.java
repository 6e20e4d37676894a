/*
 * Shows the auto-record detail layout inside the navigation frame, with navigation bar type 3 and
 * the auto-record title.
 */
package com.valvirex.vulture.business.setting;

import android.os.Bundle;

import com.valvirex.vulture.base.navigationbar.NavigationActivity;
import com.obvovik.call.R;

public class AutoRecordDetailActivity extends NavigationActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_auto_record_detail);

        setNavigationBarType(3);
        this.setNavigationTitle(R.string.view_auto_record);
    }

}
