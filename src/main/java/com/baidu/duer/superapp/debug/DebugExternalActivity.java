/*
 * A debug screen that opens a typed-in address in CommonWebActivity when its button is tapped,
 * with an option for an immersive web view.
 */
package com.baidu.duer.superapp.debug;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;

import app.util5.SystemUtils;

@Route(path = "/app/DebugExternalActivity")
public class DebugExternalActivity extends CommonTitleActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_for_external_activity);

        findViewById(R.id.bt_open_url).setOnClickListener(v -> openUrlFromInput(v));
    }

    @Override
    public String getTitleName() {
        return "调试配置";
    }

    private void openUrlFromInput(View view) {
        EditText editText = findViewById(R.id.et_input_url);
        // Trimmed first, so input of only whitespace counts as empty and stops at the toast.
        String url = editText.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            SystemUtils.showShortToast(getApplicationContext(), "亲，地址为空！");
            return;
        }

        Intent intent = new Intent(this, CommonWebActivity.class);
        CheckBox immersiveCheck = findViewById(R.id.cb_immersive);
        if (immersiveCheck.isChecked()) {
            // The webview_type extra is added as 1 only when the box is checked; otherwise it is
            // left off the intent.
            intent.putExtra("webview_type", 1);
        }
        // The trimmed address travels under the web_url extra.
        intent.putExtra("web_url", url);
        startActivity(intent);
    }
}
