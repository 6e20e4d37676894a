/*
 * Shortened debug page that only opens a typed URL in CommonWebActivity. Unlike DebugActivity it
 * changes no stored settings.
 */
package com.baidu.duer.superapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.utils.ToastUtils;

@Route(path = "/app/DebugExternalActivity")
public class DebugExternalActivity extends CommonTitleActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug_for_external_activity);

        findViewById(R.id.bt_open_url).setOnClickListener(v -> openUrlInWebView(v));
    }

    /**
     * Same flow as in DebugActivity: an empty URL only shows a toast, and webview_type 1 is sent
     * only when the immersive box is checked.
     */
    private void openUrlInWebView(View v) {
        String url = ((EditText)findViewById(R.id.et_input_url)).getText().toString().trim();

        if(TextUtils.isEmpty(url)) {
            ToastUtils.showToast(getApplicationContext(), "亲，地址为空！");
        } else {
            Intent intent = new Intent(this, CommonWebActivity.class);
            boolean isFullScreen = ((CheckBox)findViewById(R.id.cb_immersive)).isChecked();
            if(isFullScreen) {
                intent.putExtra("webview_type", 1);
            }
            intent.putExtra("web_url", url);
            startActivity(intent);
        }
    }

    @Override
    protected String getTitleName() {
        return "调试配置";
    }
}
