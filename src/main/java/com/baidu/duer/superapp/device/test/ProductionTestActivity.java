/*
 * Drives a Bluetooth device through factory-test commands from one screen. The user scans for a
 * device and picks one, switches on product-test mode, then sends speech start and stop, channel
 * tests, a cache clear or an unbind, and most of these handlers check the connection first. One
 * main-looper Handler takes all UI updates: Logger lines (what 10000), status text
 * (MSG_SHOW_STATUS) and the auto-mode chain. In auto mode the handler clicks the buttons in the
 * order of the MSG_ constants, one every 5 seconds, and the shared step counter chooses the next
 * one. EventBus feeds scan results into the device list and connection changes into the name
 * label.
 */
package com.baidu.duer.superapp.device.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.ScanFilterResult;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.utils.IPrinter;
import com.baidu.duer.dma.utils.Logger;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.event.DeviceChannelEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.baidu.duer.superapp.device.event.BtDeviceStateEvent;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/device/ProductionTestActivity")
public class ProductionTestActivity extends CommonTitleActivity {
    /**
     * Values 1 to 8 double as the auto-mode order, and the handler clicks the matching button for
     * each in turn. Value 9 is also the status message, and it ends the chain when it arrives with
     * no text.
     */
    public static final int MSG_PROVIDE_SPEECH = 1;
    public static final int MSG_STOP_SPEECH = 2;
    public static final int MSG_PRODUCT_TEST = 3;
    public static final int MSG_LEFT_CHANNEL = 4;
    public static final int MSG_RIGHT_CHANNEL = 5;
    public static final int MSG_DOUBLE_CHANNEL = 6;
    public static final int MSG_CLEAR_CACHE = 7;
    public static final int MSG_UNBIND = 8;
    public static final int MSG_SHOW_STATUS = 9;

    /**
     * Kept so that a second tap on the select button while the list is open does not build another
     * dialog.
     */
    public AlertDialog deviceDialog;

    public DeviceListAdapter deviceAdapter;
    /**
     * The adapter holds this same list object, so devices added by onBTDeviceFoundEvent appear
     * after notifyDataSetChanged. The list is cleared at the start of every scan.
     */
    public List<ScanFilterResult.Device> devices = new ArrayList<>();

    public EditText logView;
    public Button selectButton;
    public Button autoButton;

    // 展示当前状态
    public TextView stateText;

    public Button provideSpeechButton;
    public Button stopSpeechButton;

    public Button productTestButton;
    public Button leftChannelButton;
    public Button rightChannelButton;
    public Button doubleChannelButton;
    public Button clearCacheButton;
    public Button unbindButton;

    public View productTestLayout;

    /**
     * The what value of the next auto-mode message. The handler reads it and increments it, so it
     * stays one past the message most recently scheduled.
     */
    public int step = 0;

    // 自动模式订阅操作，完成后续操作
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // This check runs before every branch. While disconnected, log lines and status texts
            // are dropped too, and returning without scheduling a message stops the auto chain.
            if (!ConnectionStateEngine.getInstance().isConnected()) {
                handler.removeMessages(step);
                return;
            }
            // 10000 carries one Logger line, sent by the UI printer installed at the end of
            // initViews.
            if (msg.what == 10000) {
                final Object text = msg.obj;
                if (text == null) {
                    return;
                }
                if (logView != null) {
                    logView.post(new Runnable() {
                        @Override
                        public void run() {
                            logView.append((String) text + "\r\n");
                            logView.setMovementMethod(ScrollingMovementMethod.getInstance());
                            // Moving the selection to the end of the text scrolls the console to
                            // the newest line.
                            logView.setSelection(logView.getText().length(), logView.getText().length());
                        }
                    });
                }
                return;
            }
            // Status text from showStatus. A null obj returns before anything is scheduled, which
            // is how the auto chain stops: after step 8 the chain sends what 9 with no obj.
            if (msg.what == MSG_SHOW_STATUS) {
                Object obj = msg.obj;
                if (obj == null) {
                    return;
                }
                String statusString = (String) obj;
                stateText.setText(statusString);
                SystemUtils.showShortToast(ProductionTestActivity.this, statusString);
                return;
            }
            if (msg.what == MSG_PROVIDE_SPEECH) {
                // performClick runs the same listener as a tap, so each automatic step repeats
                // that button's own connection check and status message.
                provideSpeechButton.performClick();
            } else if (msg.what == MSG_STOP_SPEECH) {
                stopSpeechButton.performClick();
            } else if (msg.what == MSG_PRODUCT_TEST) {
                productTestButton.performClick();
            } else if (msg.what == MSG_LEFT_CHANNEL) {
                leftChannelButton.performClick();
            } else if (msg.what == MSG_RIGHT_CHANNEL) {
                rightChannelButton.performClick();
            } else if (msg.what == MSG_DOUBLE_CHANNEL) {
                doubleChannelButton.performClick();
            } else if (msg.what == MSG_CLEAR_CACHE) {
                clearCacheButton.performClick();
            } else if (msg.what == MSG_UNBIND) {
                unbindButton.performClick();
            }
            // Trace: while what 3 is handled, step is 4, so this schedules what 4 and sets step to
            // 5. After what 8 it schedules what 9, which ends in the status branch above.
            Message newMsg = handler.obtainMessage(step++);
            //每条指令间，延迟5秒
            handler.sendMessageDelayed(newMsg, 5000);
        }
    };

    public Switch productTestSwitch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_production_test_layout);
        // Registration is paired with unregister in onDestroy; it enables the two @Subscribe
        // methods below.
        EventBus.getDefault().register(this);
        // Set true only for the lifetime of this screen and cleared first in onDestroy.
        FeatureFlags.enabled = true;
        initViews();
        showProductTestPanel();
    }

    @Override
    public void onDestroy() {
        FeatureFlags.enabled = false;
        EventBus.getDefault().unregister(this);
        if (deviceDialog != null && deviceDialog.isShowing()) {
            deviceDialog.dismiss();
        }
        // A null token removes every pending message, including an unfinished auto chain and
        // queued log lines.
        handler.removeCallbacksAndMessages(null);
        // Detaches the printer so Logger stops posting into this handler once the screen is gone.
        Logger.setUIPrinter(null);
        super.onDestroy();
    }

    /**
     * Must run after setContentView and before showProductTestPanel, which reads productTestButton
     * and productTestLayout assigned here.
     */
    public final void initViews() {
        selectButton = (Button) findViewById(R.id.device_select_button);
        autoButton = (Button) findViewById(R.id.device_auto_button);

        stateText = (TextView) findViewById(R.id.device_state_tv);

        stopSpeechButton = (Button) findViewById(R.id.device_stop_speech_btn);
        provideSpeechButton = (Button) findViewById(R.id.device_provide_speech_btn);

        productTestButton = (Button) findViewById(R.id.device_product_test_button);
        productTestLayout = findViewById(R.id.device_product_test_layout);

        leftChannelButton = (Button) findViewById(R.id.device_left_channel_btn);
        rightChannelButton = (Button) findViewById(R.id.device_right_channel_btn);
        doubleChannelButton = (Button) findViewById(R.id.device_channel_double_btn);
        clearCacheButton = (Button) findViewById(R.id.device_clear_cache_btn);

        unbindButton = (Button) findViewById(R.id.device_unbind_btn);

        // The label is filled only when an engine instance and a connect context exist. If the
        // device is already connected, the screen offers auto mode in place of device selection.
        if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().getConnectContext() != null) {
            String name = ConnectionStateEngine.getInstance().getConnectContext().getName();
            ConnectionState state = ConnectionStateEngine.getInstance().getState();
            ((TextView) findViewById(R.id.device_name_tv)).setText("名称：" + name + ":::" + describeState(state));
            if (ConnectionStateEngine.getInstance().isConnected()) {
                autoButton.setVisibility(View.VISIBLE);
                selectButton.setVisibility(View.GONE);
            }
        }

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared even when the dialog is already open. The scan then refills
                // it through onBTDeviceFoundEvent.
                devices.clear();
                DeviceManager.getInstance().startScan();
                if (deviceDialog == null || !deviceDialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProductionTestActivity.this);
                    builder.setTitle("请选择蓝牙设备");
                    deviceAdapter = new DeviceListAdapter(devices);
                    builder.setAdapter(deviceAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeviceManager.getInstance().stopScan();
                            // which indexes the same list the adapter shows, so row positions
                            // match list positions.
                            ScanFilterResult.Device device = devices.get(which);
                            // The buttons are swapped right after the request, without waiting for
                            // the connection to finish.
                            DeviceManager.getInstance().directConnect(device.getMac(), device.getName(), Boolean.TRUE);
                            // 自动模式只能在连接设备后点击
                            autoButton.setVisibility(View.VISIBLE);
                            selectButton.setVisibility(View.GONE);
                        }
                    });
                    deviceDialog = builder.create();
                    // Every dismissal stops the scan, whether by back, by an outside tap or after
                    // a pick, which has already stopped it.
                    deviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            DeviceManager.getInstance().stopScan();
                        }
                    });
                    deviceDialog.show();
                    // Refreshes the rows with any devices found between startScan and the dialog
                    // opening.
                    deviceAdapter.notifyDataSetChanged();
                }
            }

        });

        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进行自主执行 先不做回包验证 based on time
                step = MSG_PROVIDE_SPEECH;
                // Trace: step is set to 1, message what 1 (start speech) is scheduled 5 seconds
                // later, and step becomes 2.
                Message msg = handler.obtainMessage(step++);
                //每条指令间，延迟5秒
                handler.sendMessageDelayed(msg, 5000);
                showStatus("自动执行中");
            }
        });

        productTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    SystemUtils.showShortToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                // Sends PRODUCT_TEST with value 1. The test menu is shown right away, not in the
                // callback, so it appears even if the device never answers.
                DeviceManager.getInstance().getDmaDevice().getDataGateway().setState(
                        FeatureIntegerType.PRODUCT_TEST, 1, new IDmaRequestCmdCallback() {
                            @Override
                            public void callback(BasePayload payload) {
                                showStatus("产测模式已开启");
                            }
                        });
                // 发送产测指令后展示菜单
                productTestButton.setVisibility(View.GONE);
                productTestLayout.setVisibility(View.VISIBLE);
            }
        });

        provideSpeechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    SystemUtils.showShortToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                // Starts recording with the cached query audio format under the "SCENE_QUERY"
                // scene.
                DeviceManager.getInstance().getDmaDevice().getDeviceModel().provideSpeech(AudioformatCache.getInstance().getAudioformatQuery(), "SCENE_QUERY");
                showStatus("已经开启收音");
            }
        });

        stopSpeechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    SystemUtils.showShortToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                DeviceManager.getInstance().getDmaDevice().getDeviceModel().stopSpeech();
                showStatus("已经停止收音");
            }
        });

        leftChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    SystemUtils.showShortToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                // The CHANNEL_TEST value selects the channel: 1 is left here, 2 is right and 0 is
                // both.
                DeviceManager.getInstance().getDmaDevice().getDataGateway().setState(
                        FeatureIntegerType.CHANNEL_TEST, 1, new IDmaRequestCmdCallback() {
                            @Override
                            public void callback(BasePayload payload) {
                                showStatus("左声道测试开启");
                            }
                        });
            }
        });

        rightChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    SystemUtils.showShortToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                DeviceManager.getInstance().getDmaDevice().getDataGateway().setState(
                        FeatureIntegerType.CHANNEL_TEST, 2, new IDmaRequestCmdCallback() {
                            @Override
                            public void callback(BasePayload payload) {
                                showStatus("右声道测试开启");
                            }
                        });
            }
        });

        doubleChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    SystemUtils.showShortToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                DeviceManager.getInstance().getDmaDevice().getDataGateway().setState(
                        FeatureIntegerType.CHANNEL_TEST, 0, new IDmaRequestCmdCallback() {
                            @Override
                            public void callback(BasePayload payload) {
                                showStatus("双声道测试开启");
                            }
                        });
            }
        });
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionStateEngine.getInstance().isConnected()) {
                    SystemUtils.showShortToast(ProductionTestActivity.this, "当前设备未连接");
                    return;
                }
                // The cache is cleared by setting DMA_SIGN_VERIFY to false. The status is shown
                // only when the callback fires.
                DeviceManager.getInstance().getDmaDevice().getDataGateway().setState(
                        FeatureBooleanType.DMA_SIGN_VERIFY, false, new IDmaRequestCmdCallback() {
                            @Override
                            public void callback(BasePayload payload) {
                                showStatus("已清除缓存");
                            }
                        });
            }
        });
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler has no connection check. With no DmaDevice the unbind call is
                // skipped, but the UI still resets to device selection and the product-test
                // button.
                if (DeviceManager.getInstance().getDmaDevice() != null) {
                    DeviceManager.getInstance().unbindDevice(DeviceManager.getInstance().getDmaDevice().getBtMac());
                }
                autoButton.setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
                showStatus("设备已经解绑");
                showProductTestPanel();
            }
        });
        logView = (EditText) findViewById(R.id.device_log_console_tv);
        // Logger may print from any thread, so each line is wrapped in a message to the
        // main-looper handler rather than written to logView directly.
        Logger.setUIPrinter(new IPrinter() {
            @Override
            public void print(String msg) {
                Message message = handler.obtainMessage(10000);
                message.obj = msg;
                message.sendToTarget();
            }
        });


        productTestSwitch = (Switch)findViewById(R.id.production_test_switch);
        // Captured once here. If it is null at this point, later toggles change neither the stored
        // pref nor the firmware, though the switch still flips.
        final DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
        // The stored choice defaults to false when nothing has been saved yet.
        Boolean productTest = PrefsUtils.getDefaultPref(this, "k_production_test", false);
        productTestSwitch.setChecked(productTest);
        productTestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (dmaDevice != null) {
                    PrefsUtils.putDefaultPref(ProductionTestActivity.this, "k_production_test", isChecked);
                    dmaDevice.setFirmwareDebug(isChecked);
                }
            }
        });
    }

    /**
     * Resets to the start of the test flow: only the product-test button shows, and the command
     * menu stays hidden until that button is clicked.
     */
    public final void showProductTestPanel() {
        productTestButton.setVisibility(View.VISIBLE);
        productTestLayout.setVisibility(View.GONE);
    }

    /**
     * Known states map to Chinese labels, and any other value falls back to its enum name. A null
     * state fails every equals check and reaches state.name(), which throws.
     */
    public final String describeState(ConnectionState state) {
        if (ConnectionState.CONNECTED.equals(state)) {
            return "已连接";
        } else if (ConnectionState.DISCONNETING_BLE.equals(state)) {
            return "正在断开BLE";
        } else if (ConnectionState.CONNECTING_BLE.equals(state)) {
            return "正在连接BLE";
        } else if (ConnectionState.CONNECTING_RFCOMM.equals(state)) {
            return "正在连接RFCOMM";
        } else if (ConnectionState.GETTING_DEVICE_INFO_BLE.equals(state)) {
            return "正在获取设备信息（BLE）";
        } else if (ConnectionState.GETTING_DEVICE_INFO_RFCOMM.equals(state)) {
            return "正在获取设备信息（RFCOMM）";
        } else if (ConnectionState.PAIRING_BLE.equals(state)) {
            return "正在鉴权（BLE）";
        } else if (ConnectionState.PAIRING_RFCOMM.equals(state)) {
            return "正在鉴权（RFCOMM）";
        } else if (ConnectionState.DESTROYED.equals(state)) {
            return "已断开";
        }
        return state.name();
    }

    /**
     * Callable from any thread. The text goes through the main-looper handler, which sets
     * stateText and shows a toast, unless the device is disconnected by then.
     */
    public void showStatus(String s) {
        Message message = handler.obtainMessage(MSG_SHOW_STATUS);
        message.obj = s;
        message.sendToTarget();
    }

    @Override
    public String getTitleName() {
        return getString(R.string.device_production_test_title);
    }

    /**
     * With no thread mode, EventBus delivers this on the posting thread. Each event appends one
     * entry, with no check for a device already in the list.
     */
    @Subscribe
    public void onBTDeviceFoundEvent(DeviceChannelEvent event) {
        if (event == null) {
            return;
        }
        // Only the name and address from the event are kept, in the device type the dialog's click
        // handler reads back.
        ScanFilterResult.Device device = new ScanFilterResult.Device(event.getDeviceName(), event.getDeviceAddress());

        devices.add(device);
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * MAIN mode makes EventBus deliver on the main thread, so the label can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceStateEvent(BtDeviceStateEvent eventBtDeviceState) {
        ((TextView) findViewById(R.id.device_name_tv)).setText("名称：" + eventBtDeviceState.getDeviceName() + ":::" + describeState(
                eventBtDeviceState.getConnectionState()));
    }

    /**
     * Serves the dialog rows from the list passed in, which here is the activity's devices list. A
     * null list counts as empty.
     */
    public class DeviceListAdapter extends BaseAdapter {
        public List<ScanFilterResult.Device> devices;

        public DeviceListAdapter(List<ScanFilterResult.Device> devices) {
            this.devices = devices;
        }

        @Override
        public ScanFilterResult.Device getItem(int position) {
            if (devices != null) {
                return devices.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public int getCount() {
            if (devices != null) {
                return devices.size();
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewgroup) {
            // Each call inflates a new row from the platform's select_dialog_item layout, and
            // convertView is not reused.
            View rowView = LayoutInflater.from(ProductionTestActivity.this).inflate(android.R.layout.select_dialog_item,
                    null);
            TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
            ScanFilterResult.Device device = getItem(i);
            if (device != null) {
                // The name is shown, or the MAC address when the name is null or empty.
                if (!TextUtils.isEmpty(device.getName())) {
                    textView.setText(device.getName());
                } else {
                    textView.setText(device.getMac());
                }
            }
            return rowView;
        }

    }
}
