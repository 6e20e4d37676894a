/*
 * Provides a screen for manual BLE test steps: it shows device log lines in an on-screen console
 * and sends test commands to a connected DMA device. onCreate installs a printer on the dma Logger
 * that posts each line to uiHandler as a message with what 0, and the handler appends it to the
 * console; onDestroy removes the printer and any pending messages. Ten preset buttons fill a
 * parameter field, and the forward button sends that text as a test command through the device's
 * data gateway once a connection is reported. Other buttons set the BQB flag on Constant or stop
 * speech on the device model.
 */
package com.baidu.duer.superapp.device.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.Constant;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.dma.IDmaCommand;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.utils.IPrinter;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;

import app.util5.SystemUtils;

/**
 * Registered with ARouter under this path, so the screen can be opened by route.
 */
@Route(path = "/device/BleBQBActivity")
public class BleBQBActivity extends CommonTitleActivity {

    /**
     * Console that the log printer writes into; it stays null until onCreate finds it, and
     * handleMessage drops lines until then.
     */
    public EditText logConsole;
    public Button forwardTestButton;
    /**
     * Runs on the main looper, so lines printed from any thread reach the console in the order
     * they were sent.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1. what值表示一个type
            // 2. obj值表示打印的内容
            if (msg.what != 0) {
                return;
            }
            if (logConsole == null) {
                return;
            }
            final Object text = msg.obj;
            if (text == null) {
                return;
            }
            // Appends a CRLF-terminated line and moves the selection to the end, so the newest
            // line stays in view.
            logConsole.post(new Runnable() {
                @Override
                public void run() {
                    logConsole.append(((String) text) + "\r\n");
                    logConsole.setMovementMethod(ScrollingMovementMethod.getInstance());
                    logConsole.setSelection(logConsole.getText().length(), logConsole.getText().length());
                }
            });
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_bqb_layout);

        logConsole = (EditText) findViewById(R.id.device_log_console_tv);
        Logger.setUIPrinter(new IPrinter() {
            @Override
            public void print(String msg) {
                // Called on whatever thread logs. obtainMessage and sendToTarget hand the line to
                // uiHandler, so the EditText is touched only on the main thread.
                Message saveMsg = uiHandler.obtainMessage(0);
                saveMsg.obj = msg;
                saveMsg.sendToTarget();
            }
        });

        final EditText macEditText = (EditText) findViewById(R.id.mac_editText);
        //默认MAC为N73测试地址
        macEditText.setText("10:A4:B9:00:A2:A0");
        findViewById(R.id.connect_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mac = macEditText.getText().toString().trim();
                // A blank address stops here with a toast; only a non-blank one leads to the BQB
                // flag being set.
                if (TextUtils.isEmpty(mac)) {
                    SystemUtils.showShortToast(BleBQBActivity.this, "请输入BLE MAC地址");
                    return;
                }
                // 设置BQB标志
                Constant.isBQBTestMode = true;
            }
        });

        findViewById(R.id.stop_speech_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A connection is required first. The device and its model are each checked for
                // null because the manager may hold neither.
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    SystemUtils.showShortToast(BleBQBActivity.this, "请先连接设备");
                    return;
                }
                if (DeviceManager.getInstance().getDmaDevice() != null
                        && DeviceManager.getInstance().getDmaDevice().getDeviceModel() != null) {
                    DeviceManager.getInstance().getDmaDevice().getDeviceModel().stopSpeech();
                }
            }
        });

        final EditText paramEditText = (EditText) findViewById(R.id.editText);
        String[] buttonStrs = new String[]{"play", "pause", "up", "down", "forward",
                "backward", "answer", "reject", "cancel", "switch"};
        TableLayout tableLayout = (TableLayout) findViewById(R.id.param_layout);
        TableRow currentRow = null;
        // i % 5 starts a new row at i = 0 and i = 5, giving two rows of five. The loop count of 10
        // must match the length of buttonStrs.
        for (int i = 0; i < 10; i++) {
            if (i % 5 == 0) {
                currentRow = new TableRow(this);
                tableLayout.addView(currentRow);
            }
            // Declared final so that the click listener can copy this button's own label into the
            // parameter field.
            final Button button = new Button(this);
            button.setText(buttonStrs[i]);
            button.setPadding(10, 10, 10, 10);
            if (currentRow != null) {
                currentRow.addView(button);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paramEditText.setText(button.getText().toString().trim());
                }
            });
        }
        forwardTestButton = (Button) findViewById(R.id.forward_test_btn);
        forwardTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: non-empty parameter, connection, then device. Any
                // failing check stops the send, and the first two also show a toast.
                String param = paramEditText.getText().toString().trim();
                if (TextUtils.isEmpty(param)) {
                    SystemUtils.showShortToast(BleBQBActivity.this, "请输入参数");
                    return;
                }
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    SystemUtils.showShortToast(BleBQBActivity.this, "请先连接设备");
                    return;
                }
                if (DeviceManager.getInstance().getDmaDevice() == null) {
                    return;
                }
                IDmaCommand dmaCommand = DeviceManager.getInstance().getDmaDevice().getDataGateway();
                if (dmaCommand != null) {
                    // The reply arrives through the callback; the toast does not use the returned
                    // payload.
                    dmaCommand.forwardTestCommand(param, new IDmaRequestCmdCallback() {
                        @Override
                        public void callback(BasePayload obj) {
                            SystemUtils.showShortToast(BleBQBActivity.this, "指令回复成功");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The printer is cleared before the queue is emptied, so no new line can be queued after
        // the cleanup.
        Logger.setUIPrinter(null);
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Supplies the title shown by the common title bar.
     */
    @Override
    public String getTitleName() {
        return getString(R.string.device_bqb_name);
    }
}
