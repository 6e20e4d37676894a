/*
 * Debug settings screen that lets a tester inspect and change runtime configuration. onCreate
 * wires each section: IDs for log lookup, the interface host, the log report (gateway) host, the
 * DLP environment, and shortcuts that open web, speaker, Flutter and device pages. Most edits go
 * straight into PreferenceUtils and static fields such as NetworkConstants.BASE_URL_JALVOZO and
 * NetworkConfig.appServerGatewayHost, which the rest of the app reads. The interface host and the
 * two check boxes at the top are applied only when the confirm button is pressed, which also
 * closes the page.
 */
package com.baidu.duer.superapp;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.util.util.CommonUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.core.network.NetworkConfig;
import com.baidu.duer.superapp.core.network.NetworkConstants;
import com.baidu.duer.superapp.core.qrscan.QrScanManager;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.device.trans.display.TransToast;
import com.baidu.duer.superapp.push.PushManager2;
import com.baidu.duer.superapp.qrscan.QrScanCallback;
import com.baidu.duer.superapp.debug.FlutterDebugActivity;
import com.baidu.duer.superapp.utils.PreferenceUtils;
import com.baidu.duer.superapp.utils.ToastUtils;
import log.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import account.AccountService;
import app.flutter.FlutterPageRouter;
import router.UrlRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the page with ARouter under this path, so other code can open it by path instead of by
 * class.
 */
@Route(path = "/app/DebugActivity")
public class DebugActivity extends CommonTitleActivity {

    private static final String TAG = DebugActivity.class.getSimpleName();

    /**
     * Preference key for the custom interface host; confirm writes it and initHostUrlSection reads
     * it back to set up the host check box.
     */
    public static final String DEV_HOST_KEY = "key_dev_host";

    /**
     * Preference key for whether the report host follows the interface host; a missing value is
     * read as true.
     */
    private static final String APPSERVER_GATEWAY_SYNC_HOST_KEY = "key_appserver_gateway_sync_host";

    /**
     * Preference key under which saveAppserverGatewayHost stores the report (gateway) host.
     */
    public static final String DEV_APPSERVER_GATEWAY_HOST_KEY = "key_dev_appserver_gateway_host";

    private TextView mCuidTv;

    private TextView copyCuidButton;

    private TextView userIdText;

    private TextView copyUserIdButton;

    private TextView bindTypeText;

    private CheckBox backToFinishCheckBox;

    private CheckBox showCardTypeCheckBox;

    private CheckBox hostUrlCheckBox;

    private EditText interfaceUrlInput;

    private Button confirmButton;
    private Button dropInButton;

    private CheckBox reportUrlCheckBox;

    private EditText debugReportUrlInput;

    private View reportUrlContainer;

    private TextView familyMemberText;

    private TextView voicePrintText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug_activity);

        // Runs before the fields below are looked up because it finds its own views and keeps them
        // only in local variables and listeners.
        initDebugIdSection();

        mCuidTv = findViewById(R.id.cuid);
        copyCuidButton = findViewById(R.id.copy_cuid);
        userIdText = findViewById(R.id.userid);
        copyUserIdButton = findViewById(R.id.copy_userid);
        bindTypeText = findViewById(R.id.bind_type);
        backToFinishCheckBox = findViewById(R.id.back_to_finish);
        showCardTypeCheckBox = findViewById(R.id.show_card_type);
        hostUrlCheckBox = findViewById(R.id.cb_set_host_url);
        interfaceUrlInput = findViewById(R.id.interface_url_input);
        confirmButton = findViewById(R.id.confirm);
        dropInButton = findViewById(R.id.drop_in_bt);
        reportUrlCheckBox = findViewById(R.id.cb_setReportUrl);
        debugReportUrlInput = findViewById(R.id.edt_debugReportUrl);
        reportUrlContainer = findViewById(R.id.ll_debugReportUrlRoot);

        // Shows the current static flag; the check box is written back to
        // MainActivity.backToFinish only when confirm is pressed.
        backToFinishCheckBox.setChecked(MainActivity.backToFinish);
        showCardTypeCheckBox.setChecked(Skeleton.getInstance().isShowCardType());
        // Runs before the host check box listener is attached further down, so setting the initial
        // check state here shows no toast.
        initHostUrlSection();
        // If the stored sync flag is true or absent, this copies NetworkConstants.BASE_URL_JALVOZO into the
        // report host and stores it every time the page opens.
        initReportUrlSection();
        initScanButton();

        // Read once and captured as final, so the copy button copies the value shown when the page
        // opened.
        final String cuid = Skeleton.getInstance().generateServiceInstance(AccountService.class).getCUID();
        mCuidTv.setText("当前CUID：\n" + cuid);

        copyCuidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("cuid", cuid));
                ToastUtils.showToast(DebugActivity.this, "复制成功！");
            }
        });
        // Push IDs are read once; the text is not refreshed if push binding finishes while the
        // page is open.
        final String userId = PushManager2.getInstance().getUserId();
        final String appId = PushManager2.getInstance().getAppId();
        final String channelId = PushManager2.getInstance().getChannelId();
        userIdText.setText("【Push使用】\n当前UserId：\n" + userId + "\nAppId：\n" + appId + "\nChannelId：\n" + channelId);

        copyUserIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("userid", userId));
                ToastUtils.showToast(DebugActivity.this, "复制成功！");
            }
        });
        bindTypeText.setText("BindType：" + PushManager.getBindType(this));
        hostUrlCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                onHostUrlCheckedChanged(buttonView, isChecked));
        // Confirm applies the two check boxes first, then the host, then always closes the page,
        // even when nothing changed.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.backToFinish = backToFinishCheckBox.isChecked();
                Skeleton.getInstance().setShowCardType(showCardTypeCheckBox.isChecked());
                String applyTip = "设置成功";
                String hostUrl = interfaceUrlInput.getText().toString();
                // An empty input leaves NetworkConstants.BASE_URL_JALVOZO and the stored host as they were. A
                // checked host box always fills the input with the default address.
                if (!TextUtils.isEmpty(hostUrl)) {
                    NetworkConstants.BASE_URL_JALVOZO = hostUrl;
                    PreferenceUtils.put(getApplicationContext(), DEV_HOST_KEY, hostUrl);
                    applyTip = applyTip + "，部分接口地址需重启App！";
                    // With the report sync box checked, the report host is set to the same value;
                    // otherwise it keeps its old value and the toast says so.
                    boolean enable = reportUrlCheckBox.isChecked();
                    if (enable) {
                        saveAppserverGatewayHost(hostUrl);
                    } else {
                        applyTip = applyTip + "\n埋点接口未同步修改";
                    }
                }
                ToastUtils.showToast(DebugActivity.this, applyTip);
                finish();
            }
        });

        dropInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.dma_debug_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the device debug page by route, passing this activity as the context.
                ARouter.getInstance().build("/app/BtDebugMainActivity").navigation(DebugActivity.this);
            }
        });

        findViewById(R.id.bt_open_url).setOnClickListener(v -> openUrlInWebView(v));

        findViewById(R.id.bt_open_url_use_speaker).setOnClickListener(v -> openUrlWithSpeaker(v));

        findViewById(R.id.childrenstory_bt_open_url).setOnClickListener(v -> openChildrenStoryUrl(v));

        findViewById(R.id.clear_child_privacy).setOnClickListener(v -> clearChildPrivacy(v));

        findViewById(R.id.exchange_circle_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a ShowDevice as the current device opens the restore page; any other
                // device, or none, makes the click do nothing.
                BaseDevice device = DeviceConnectionManager.getInstance().getCurrentDevice();
                if(device instanceof ShowDevice) {
                    String clientId = ((ShowDevice)device).getClientId();
                    String deviceId = ((ShowDevice)device).getCuid();
                    // FLAG_ACTIVITY_NEW_TASK is needed because navigation uses the application
                    // context, not this activity.
                    ARouter.getInstance().build("/show/NewRestoreNemoActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .withString("key_clientId", clientId)
                            .withString("key_deviceId", deviceId)
                            .navigation(getApplicationContext());
                }
            }
        });

        Spinner dlpEnvSpinner = findViewById(R.id.dlp_env_spinner);
        // A stored host equal to one of the two known values selects spinner row 1 or 2; any other
        // value, including the empty default, leaves the spinner on its layout default.
        String dlpHost = PreferenceUtils.get(getApplicationContext(), "key_dlp_remote_host", "");
        if ("https://h2.example/".equals(dlpHost)) {
            dlpEnvSpinner.setSelection(1);
        } else if ("https://h2-sandbox.example/".equals(dlpHost)) {
            dlpEnvSpinner.setSelection(2);
        }
        dlpEnvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Rows 1 and 2 store their host; every other row, and no selection, removes the
                // key so the stored value is absent.
                switch (position) {
                    case 1:
                        PreferenceUtils.put(getApplicationContext(), "key_dlp_remote_host", "https://h2.example/");
                        break;
                    case 2:
                        PreferenceUtils.put(getApplicationContext(), "key_dlp_remote_host", "https://h2-sandbox.example/");
                        break;
                    default :
                        PreferenceUtils.remove(getApplicationContext(), "key_dlp_remote_host");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                PreferenceUtils.remove(getApplicationContext(), "key_dlp_remote_host");
            }
        });

        familyMemberText = findViewById(R.id.family_member);
        voicePrintText = findViewById(R.id.voice_print);
        familyMemberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both member pages open through the app's URL router with a local page scheme
                // instead of a direct intent.
                UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=member");
            }
        });
        voicePrintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().open("xiaoduapp://open_local_page?page=voicePrint");
            }
        });

        findViewById(R.id.btn_debug_flutter).setOnClickListener(v -> openFlutterDebugPage(v));
        findViewById(R.id.btn_open_router).setOnClickListener(v -> openRouterTestPage(v));
    }

    /**
     * Nothing is stored here; the input only changes and is saved when confirm is pressed.
     * Unchecking keeps the default address in the input but makes it editable.
     */
    private void onHostUrlCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        interfaceUrlInput.setEnabled(!isChecked);
        if(isChecked) {
            interfaceUrlInput.setText("https://home.example");
        }
        updateHostUrlState(isChecked);
        ToastUtils.showToast(getApplicationContext(), "地址修改后需保存才生效！");
    }

    /**
     * Opens the typed URL in CommonWebActivity; webview_type 1 is added only when the immersive
     * box is checked, otherwise no type extra is sent.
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

    /**
     * Opens the typed URL in the speaker page as an H5 scene; the URL, title style and background
     * go in as one JSON string under nativeProps.
     */
    private void openUrlWithSpeaker(View v) {
        String url = ((EditText)findViewById(R.id.et_input_url)).getText().toString().trim();

        if(TextUtils.isEmpty(url)) {
            ToastUtils.showToast(getApplicationContext(), "亲，地址为空！");
        } else {
            Bundle extras = new Bundle();
            extras.putString("defaultScene", "XiaoduH5Page");
            try {
                JSONObject nativeProps = new JSONObject();
                nativeProps.put("url", url);
                nativeProps.put("glassTitle", true);
                nativeProps.put("_backgroundColor", 0);
                extras.putString("nativeProps", nativeProps.toString());
            } catch (JSONException e) {
                Logger2.i("JSONException " + e.toString());
            }

            ARouter.getInstance().build("/xiaoduspeaker/SpeakerActivity").with(extras).navigation();
        }
    }

    private void openChildrenStoryUrl(View v) {
        String url = ((EditText)findViewById(R.id.childrenstory_et_input_url)).getText().toString().trim();
        // Type 1 is the default; only a URL ending in the header marker switches to 0.
        int webType = 1;
        if(TextUtils.isEmpty(url)) {
            ToastUtils.showToast(getApplicationContext(), "亲，地址为空！");
        } else {
            // a trailing "header=true" is stripped and switches to web view type 0
            if(url.endsWith("header=true")) {
                url = url.replaceAll("header=true", "");
                webType = 0;
            }
            Bundle extras = new Bundle();
            extras.putString("web_url", url);
            extras.putInt("webview_type", webType);
            // Uses the application context, so FLAG_ACTIVITY_NEW_TASK is required to start the
            // page.
            ARouter.getInstance().build("/childrenstory/ChildrenWebActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).with(extras).navigation(getApplicationContext());
        }
    }

    /**
     * Removes the key so later reads see it as never set.
     */
    private void clearChildPrivacy(View v) {
        PreferenceUtils.remove(getApplicationContext(), "key_child_privacy");
    }

    private void openFlutterDebugPage(View v) {
        Intent intent = new Intent(this, FlutterDebugActivity.class);
        startActivity(intent);
    }

    /**
     * Static because it uses only the application instance; if the Flutter router service cannot
     * be created, the click does nothing.
     */
    private static void openRouterTestPage(View v) {
        FlutterPageRouter s = Skeleton.getInstance().generateServiceInstance(FlutterPageRouter.class);
        if(s != null) {
            s.openUrl(BaseApplication.instance.getAppContext(), "xiaoduapp://open_flutter_page?page=RouterTestList");
        }
    }

    /**
     * Writes the static field and the preference only when the new host differs from the current
     * one, but always refreshes the input. For example, saving the host that is already in use
     * writes nothing and only resets the input text.
     */
    private void saveAppserverGatewayHost(String appserverGatewayHost) {
        if(!TextUtils.equals(NetworkConfig.appServerGatewayHost, appserverGatewayHost)) {
            NetworkConfig.appServerGatewayHost = appserverGatewayHost;
            PreferenceUtils.put(this, DEV_APPSERVER_GATEWAY_HOST_KEY, appserverGatewayHost);
        }
        debugReportUrlInput.setText(NetworkConfig.appServerGatewayHost);
    }

    /**
     * Fills the report host input from the current gateway host, then applies the stored sync flag
     * and wires the manual save button.
     */
    private void initReportUrlSection() {
        debugReportUrlInput.setText(NetworkConfig.appServerGatewayHost);
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) ->
                onSyncHostCheckedChanged(buttonView, isChecked);
        // Defaults to true, so on first use the report host follows the interface host.
        boolean syncHost = PreferenceUtils.get(this, APPSERVER_GATEWAY_SYNC_HOST_KEY, true);
        reportUrlCheckBox.setChecked(syncHost);
        // apply the stored state once before the listener is attached
        listener.onCheckedChanged(reportUrlCheckBox, syncHost);
        reportUrlCheckBox.setOnCheckedChangeListener(listener);

        findViewById(R.id.btn_changeDebugReportUrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String address = debugReportUrlInput.getText().toString();
                // An empty address is rejected with a toast and nothing is saved.
                if (TextUtils.isEmpty(address)) {
                    TransToast.show(DebugActivity.this, "地址不可为空");
                    return;
                }
                saveAppserverGatewayHost(address);
                ToastUtils.showToast(DebugActivity.this, "日志上报地址修改成功");
            }
        });
    }

    /**
     * Checked copies the current interface host into the report host and hides the manual input.
     * Unchecked only shows the input and keeps the report host as it was. The flag is stored on
     * every call, including the call made at page open.
     */
    private void onSyncHostCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            saveAppserverGatewayHost(NetworkConstants.BASE_URL_JALVOZO);
            debugReportUrlInput.setEnabled(false);
            reportUrlContainer.setVisibility(View.GONE);
            reportUrlCheckBox.setTextColor(Color.GREEN);
            reportUrlCheckBox.setText("日志上报地址使用全局配置,单独设置请取消勾选");
        } else {
            debugReportUrlInput.setEnabled(true);
            reportUrlContainer.setVisibility(View.VISIBLE);
            reportUrlCheckBox.setTextColor(Color.BLACK);
            reportUrlCheckBox.setText("日志上报地址单独配置如下,如要使用全局配置请勾选");
        }
        PreferenceUtils.put(this, APPSERVER_GATEWAY_SYNC_HOST_KEY, isChecked);
    }

    /**
     * The box starts checked when no host is stored or the stored host is the default address. It
     * starts unchecked only for a different, non-empty stored host, which is then shown for
     * editing.
     */
    private void initHostUrlSection() {
        String host = PreferenceUtils.get(getApplicationContext(), DEV_HOST_KEY, "");
        boolean checked = TextUtils.isEmpty(host)
                || "https://home.example".equals(host);
        hostUrlCheckBox.setChecked(checked);
        updateHostUrlState(checked);
        interfaceUrlInput.setEnabled(!checked);
        if(checked) {
            interfaceUrlInput.setText("https://home.example");
        } else if(TextUtils.isEmpty(host)) {
            interfaceUrlInput.setText("https://home.example");
        } else {
            interfaceUrlInput.setText(host);
        }
    }

    /**
     * Green with a read-only label when using the default address; red with an edit prompt
     * otherwise.
     */
    private void updateHostUrlState(boolean checked) {
        int color = checked ? Color.GREEN : Color.RED;
        String text = checked ? "线上地址(不能编辑)" : "请编辑地址";
        hostUrlCheckBox.setTextColor(color);
        hostUrlCheckBox.setText(text);
    }

    /**
     * Restores the debug ID and log date from preferences, saves each non-empty edit at once, and
     * wires the generate, today and clear buttons.
     */
    private void initDebugIdSection() {
        EditText edt_debugId = findViewById(R.id.edt_debugId);

        String debugId = PreferenceUtils.get(getApplicationContext(), "key_debug_id", "");
        if (!TextUtils.isEmpty(debugId)) {
            edt_debugId.setText(debugId);
        }
        findViewById(R.id.btn_newDebugId).setOnClickListener(v -> generateDebugId(edt_debugId, v));
        edt_debugId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is never saved, so deleting the ID by hand keeps the old stored
                // value; clearDebugFields writes the empty value itself for that reason.
                if (!TextUtils.isEmpty(s)) {
                    PreferenceUtils.put(getApplicationContext(), "key_debug_id", s.toString());
                    ToastUtils.showToast(getApplicationContext(), "Debug ID已保存!");
                }
            }
        });

        EditText edt_logDate = findViewById(R.id.edt_logDate);
        String debugDate = PreferenceUtils.get(getApplicationContext(), "key_debug_date", "");
        if (!TextUtils.isEmpty(debugDate)) {
            edt_logDate.setText(debugDate);
        }
        findViewById(R.id.btn_pickTime).setOnClickListener(v -> pickLogDate(edt_logDate, v));
        edt_logDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // only a full yyyyMMdd date is saved
                if (!TextUtils.isEmpty(s) && s.length() == 8 ) {
                    // Any 8 characters are saved, digits or not; typing a seventh character saves
                    // nothing, and the eighth saves and shows a toast.
                    PreferenceUtils.put(getApplicationContext(), "key_debug_date", s.toString());
                    ToastUtils.showToast(getApplicationContext(), "时间已保存：" + s.toString());
                }
            }
        });

        findViewById(R.id.btn_clear).setOnClickListener(v -> clearDebugFields(edt_debugId, edt_logDate, v));
    }

    /**
     * Stores the new ID, then setText fires the text watcher, which stores the same value again
     * and shows the saved toast.
     */
    private void generateDebugId(EditText v, View view) {
        final String debugId = buildDebugId();
        PreferenceUtils.put(getApplicationContext(), "key_debug_id", debugId);
        v.setText(debugId);
    }

    /**
     * Today's date has 8 characters, so setText also triggers the date watcher's save and toast.
     */
    private void pickLogDate(EditText v, View view) {
        final String date = formatTodayDate();
        PreferenceUtils.put(getApplicationContext(), "key_debug_date", date);
        v.setText(date);
    }

    /**
     * setText("") fires the watchers, but they skip empty text, so the empty values are written to
     * preferences here.
     */
    private void clearDebugFields(EditText v1, EditText v2, View view) {
        v1.setText("");
        v2.setText("");
        PreferenceUtils.put(getApplicationContext(), "key_debug_id", "");
        PreferenceUtils.put(getApplicationContext(), "key_debug_date", "");
    }

    /**
     * Format is device ID, underscore, then current milliseconds since the epoch, so each click
     * yields a new ID unless two clicks fall in the same millisecond.
     */
    private String buildDebugId() {
        return CommonUtil.getDeviceUniqueID() + "_" + System.currentTimeMillis();
    }

    /**
     * Uses the default locale and time zone; yyyyMMdd always gives 8 characters, which matches the
     * date watcher's length rule.
     */
    private String formatTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new Date());
    }

    /**
     * Shows the scan icon in the title bar; a scan opens the scanned text in an immersive web
     * page.
     */
    private void initScanButton() {
        setIvRightBtnVisibility(View.VISIBLE);
        setIvRightBtn(R.drawable.app_scan_black_icon);
        setIvRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> map = new HashMap<>();
                map.put("param_title", "扫码打开链接");
                map.put("param_hint", getResources().getString(R.string.qr_scan_hint)
                        + "\n\n \u82e5\u754c\u9762\u65e0\u663e\u793a\uff0c"
                        + "\u8bf7\u624b\u52a8\u6253\u5f00\u76f8\u673a\u6743\u9650\uff01\uff01\uff01"
                        + "\n\n \u672c\u9875\u9762\u4ec5\u8bc6\u522bURL\u5e76\u6253\u5f00\u94fe\u63a5\uff0c"
                        + "\u975e\u7ed1\u5b9a\u8bbe\u5907\uff0c\u8bf7\u6ce8\u610f\uff01\uff01\uff01");
                QrScanManager.getInstance().startScan(getApplicationContext(), map, new QrScanCallback() {
                    @Override
                    public void onFinish(String scanContent, int searchResult) {
                        // The scanned text is passed as the URL as is; the scan page is closed
                        // after the web page is started.
                        Intent intent = new Intent(DebugActivity.this, CommonWebActivity.class);
                        intent.putExtra("webview_type", 1);
                        intent.putExtra("web_url", scanContent);
                        startActivity(intent);
                        QrScanManager.getInstance().finishScan();
                    }

                    @Override
                    public void onScanStart() {

                    }

                    @Override
                    public void onScanFail() {

                    }

                    @Override
                    public void onScanCancel() {
                    }

                    @Override
                    public void onScanPageCreated(Activity activity) {

                    }
                });
            }
        });
    }

    @Override
    public String getTitleName() {
        // Title shown in the common title bar.
        return "调试配置";
    }
}
