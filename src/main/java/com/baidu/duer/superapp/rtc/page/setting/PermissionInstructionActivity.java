/*
 * Permission guide page that shows a fixed layout under the navigation bar and sets its two
 * section titles to black. Each of the two "know more" links opens its detail page, auto call
 * connect or auto record, and logs its own statistics event.
 */
package com.baidu.duer.superapp.rtc.page.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.obvovik.call.R;

public class PermissionInstructionActivity extends BaseMobileActivity {

    public TextView callDetailTitle;
    public TextView autoRecordTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutRes(R.layout.activity_permission_manager);
        setTitleRes(R.string.permission_setting_refer);

        // These views belong to the inflated content, so they can be found only after
        // setContentLayoutRes has run.
        callDetailTitle = (TextView) findViewById(R.id.call_detail_title);
        autoRecordTitle = (TextView) findViewById(R.id.auto_record_title);
        callDetailTitle.setTextColor(Color.BLACK);
        autoRecordTitle.setTextColor(Color.BLACK);

        findViewById(R.id.call_detail_know_more).setOnClickListener(view -> openCallConnectDetail(view));
        findViewById(R.id.auto_record_know_more).setOnClickListener(view -> openAutoRecordDetail(view));
    }

    private void openCallConnectDetail(View view) {
        startActivity(new Intent(this, AutoCallConnectDetailActivity.class));
        StatisticsUtil.onEvent("c0201204003");
    }

    private void openAutoRecordDetail(View view) {
        startActivity(new Intent(this, AutoRecordDetailActivity.class));
        StatisticsUtil.onEvent("c0201204004");
    }
}
