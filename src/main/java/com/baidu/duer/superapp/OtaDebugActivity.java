/*
 * Debug page for OTA testing: confirm passes the typed bot ID to the DCS client, and a non-empty
 * bin URL is stored in the static SilentOtaService.testBinUrl field.
 */
package com.baidu.duer.superapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import component.AppComponentHolder;
import com.baidu.duer.superapp.utils.ToastUtils;
import com.baidu.duer.supperapp.dmaota.service.SilentOtaService;

@Route(path = "/app/OtaDebugActivity")
public class OtaDebugActivity extends CommonTitleActivity {

    private EditText botIdInput;
    private EditText binUrlInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota_debug);
        botIdInput = (EditText) findViewById(R.id.bot_id_input);
        binUrlInput = (EditText) findViewById(R.id.bin_url_input);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String botId = botIdInput.getText().toString();
                // The bot ID is applied on every press, even when empty, before the bin URL is
                // checked.
                AppComponentHolder.getInstance().getDcsClient().setDebugBot(botId);
                String binUrl = binUrlInput.getText().toString();
                // With an empty bin URL the page stays open with no toast, although the bot ID has
                // already been set.
                if (!TextUtils.isEmpty(binUrl)) {
                    SilentOtaService.testBinUrl = binUrl;
                    ToastUtils.showToast(OtaDebugActivity.this, "设置成功");
                    finish();
                }
            }
        });
    }

    @Override
    public String getTitleName() {
        return getString(R.string.ota_debug_title);
    }
}
