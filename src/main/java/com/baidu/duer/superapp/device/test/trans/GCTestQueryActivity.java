/*
 * Runs a batch test of query-scene voice dialogs. For each index from startIndex to endIndex, it
 * starts speech on the device through DeviceManager and then sends a TAP dialog request through
 * the DcsClient. When the dialog leaves LISTENING, THINKING and SPEAKING, DialogStateListener
 * stops speech and the dialog and schedules the next query 2 seconds later on mHandler. Recognized
 * text arrives through the ScreenModule listener and is shown in sourceText. The inherited
 * canExitDirectly flag gates the loop: the start button clears it, and ending or releasing the run
 * sets it.
 */
package com.baidu.duer.superapp.device.test.trans;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.HtmlPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderCardPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderHintPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderSwanPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderVoiceInputTextPayload;
import com.baidu.duer.superapp.dcs.DialogRequest;
import com.baidu.duer.superapp.dcs.client.DcsClient;
import com.baidu.duer.superapp.dcs.framework.DcsManager;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.trans.display.TransToast;
import com.baidu.duer.superapp.utils.ToastUtils;

@Route(path = "/device/GCTestQueryActivity")
public class GCTestQueryActivity extends TransBaseActivity implements View.OnClickListener {

    private static final String TAG = "GCTestQueryActivity";

    private EditText startIndexInput, endIndexInput;
    private RadioGroup sceneRadioGroup;
    private TextView currentNumView;
    private Button startButton;
    private Button endButton;
    private RadioButton quietRadio, noiseRadio;

    private EditText sourceText;
    private int startIndex;
    private int endIndex;
    private int currentIndex;
    private boolean quietMode = true;
    private DcsClient dialogManager;
    private ScreenModule screenModule;
    private DialogStateListener dialogStateListener;

    /**
     * Created during activity construction, so it posts to the main thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * A single shared instance, so removeCallbacks can cancel a pending query before another is
     * posted.
     */
    private Runnable nextQueryRunnable = new Runnable() {
        @Override
        public void run() {
            sendNextQuery();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_trans_test_query_activity);
        initViews();
        dialogManager = DcsManager.getInstance().getDcsClient();
        screenModule = dialogManager.getDeviceModule(ScreenModule.class);
        // Registered once here; the dialog state listener is removed again in onDestroy.
        screenModule.setScreenListener(new ScreenPayloadListener());
        dialogStateListener = new DialogStateListener();
        dialogManager.addDialogStateListener(dialogStateListener);
        currentIndex = 0;
    }

    private void initViews() {
        sourceText = (EditText) findViewById(R.id.transSource);
        startButton = (Button) findViewById(R.id.transStart);
        endButton = (Button) findViewById(R.id.transEnd);
        startIndexInput = (EditText) findViewById(R.id.startIndex);
        endIndexInput = (EditText) findViewById(R.id.endIndex);
        currentNumView = (TextView) findViewById(R.id.currentNum);
        quietRadio = (RadioButton) findViewById(R.id.radio_quite);
        noiseRadio = (RadioButton) findViewById(R.id.radio_noise);
        sceneRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        sceneRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_quite) {
                    quietMode = true;
                } else if (checkedId == R.id.radio_noise) {
                    quietMode = false;
                }
            }
        });
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == startButton) {
            String startText = startIndexInput.getText().toString();
            String endIndexText = endIndexInput.getText().toString();
            // Same checks as the meeting test: both fields must be non-empty and must parse as
            // ints, and start must be ≤ end. Otherwise a toast is shown and nothing changes.
            if (TextUtils.isEmpty(startText) || TextUtils.isEmpty(endIndexText)) {
                ToastUtils.show(this, "参数输入错误");
                return;
            }
            try {
                startIndex = Integer.valueOf(startText);
                endIndex = Integer.valueOf(endIndexText);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(this, "参数输入错误");
                return;
            }
            if (startIndex > endIndex) {
                ToastUtils.show(this, "参数输入错误");
                return;
            }
            startIndexInput.setEnabled(false);
            endIndexInput.setEnabled(false);
            currentIndex = startIndex;
            endButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            quietRadio.setEnabled(false);
            noiseRadio.setEnabled(false);
            // Must be cleared before sendNextQuery, which does nothing while the flag is true.
            canExitDirectly = false;
            sendNextQuery();
        } else if (view == endButton) {
            releaseTestResources();
        }
    }

    /**
     * Trace with start 1 and end 2: the click sends query 1 and the index becomes 2. The next
     * dialog end sends query 2 after 2 s. The following dialog end finds 3 > 2 and ends the run
     * with a toast.
     */
    private void sendNextQuery() {
        if (!canExitDirectly) {
            // Past the last index, the controls are unlocked, the flag is set, and device speech
            // and the dialog are stopped.
            if (currentIndex > endIndex) {
                ToastUtils.show(this, "测试结束");
                startIndexInput.setEnabled(true);
                endIndexInput.setEnabled(true);
                startButton.setVisibility(View.VISIBLE);
                endButton.setVisibility(View.GONE);
                quietRadio.setEnabled(true);
                noiseRadio.setEnabled(true);
                canExitDirectly = true;
                stopListening();
            } else {
                // Either failed check ends the run through releaseTestResources before any speech
                // is started, and the index is not advanced.
                if (!isDeviceReady()) {
                    releaseTestResources();
                    TransToast.show(GCTestQueryActivity.this, "A2dp 连接异常，请检查");
                    Log.e("QA_TEST", "Mode: Query  A2dp 连接异常，请检查");
                    return;
                }

                if (!isTransSupported()) {
                    releaseTestResources();
                    TransToast.show(GCTestQueryActivity.this, "Dma 连接异常，请检查");
                    Log.e("QA_TEST", "Mode: Query  Dma 连接异常，请检查");
                    return;
                }
                AudioformatCache.getInstance().getAudioformatQuery();
                // Device speech is started before the TAP request opens the dialog. The increment
                // after updating the display leaves currentIndex pointing at the next query.
                DeviceManager.getInstance().startSpeech(currentIndex, 1, "OPUS_16KHZ_16KBPS_CBR_0_20MS");
                sendTapEvent();
                updateIndexText();
                currentIndex++;
            }
        }
    }

    /**
     * Used at run end, on release, on destroy and after each finished dialog. It deactivates and
     * stops device speech, then cancels the dialog and its recording.
     */
    private void stopListening() {
        DeviceManager.getInstance().setSpeechActive(false);
        DeviceManager.getInstance().stopSpeech();
        stopDialogue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener and any pending query are removed before stopping, so no query is sent
        // after destruction.
        dialogManager.removeDialogStateListener(dialogStateListener);
        mHandler.removeCallbacks(nextQueryRunnable);

        stopListening();
    }

    private void updateIndexText() {
        currentNumView.setText(currentIndex + "");
    }

    private void sendTapEvent() {
        // Build or send failures are printed and swallowed, so sendNextQuery still advances the
        // index.
        try {
            DialogRequest request = new DialogRequest.DialogRequestBuilder().setType("TAP").setScene("SCENE_QUERY").build();
            dialogManager.sendRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopDialogue() {
        // Both calls share one try block, so a failure in cancelDialog skips stopRecord.
        try {
            dialogManager.cancelDialog();
            dialogManager.stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放TestActivity相关资源，更新按钮状态
     */
    @Override
    protected void releaseTestResources() {
        startIndexInput.setEnabled(true);
        endIndexInput.setEnabled(true);
        startButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.GONE);
        quietRadio.setEnabled(true);
        noiseRadio.setEnabled(true);
        // Set before stopListening, so a query posted by a resulting state change returns at once.
        // Removing callbacks afterwards also drops any query posted during the stop.
        canExitDirectly = true;
        stopListening();
        mHandler.removeCallbacks(nextQueryRunnable);
    }

    /**
     * Only recognized voice input text is used; the other render payloads are ignored.
     */
    class ScreenPayloadListener implements ScreenModule.ScreenListener {

        @Override
        public void onHtml(HtmlPayload htmlPayload) {

        }

        @Override
        public void onRenderSwan(RenderSwanPayload swanPayload) {

        }

        @Override
        public void onRenderCard(RenderCardPayload renderCardPayload) {

        }

        @Override
        public void onRenderVoiceInputText(RenderVoiceInputTextPayload payload) {
            // Empty or null payload text leaves the previous text in place.
            if (payload != null && !TextUtils.isEmpty(payload.text) && sourceText != null) {
                sourceText.setText(payload.text);
            }
        }

        @Override
        public void onRenderHint(RenderHintPayload payload) {

        }
    }

    class DialogStateListener implements IDialogStateListener {
        @Override
        public void onDialogStateChanged(DialogState dialogState) {
            // Any state other than these three counts as the end of a dialog. Removing before
            // posting keeps at most one pending query. After a release the posted query returns at
            // once because canExitDirectly is true.
            switch (dialogState) {
                case LISTENING:
                case THINKING:
                case SPEAKING:
                    break;
                default:
                    //对话结束后停止当前对话，2s后发送下一条指令
                    stopListening();
                    mHandler.removeCallbacks(nextQueryRunnable);
                    mHandler.postDelayed(nextQueryRunnable, 2000);
                    break;
            }
        }
    }

    @Override
    protected boolean shouldShowStateDialog() {
        // This screen shows no connection state dialog and ignores connection and A2DP changes.
        return false;
    }

    @Override
    public void onConnectStateChanged(ConnectionState connectionState) {

    }

    @Override
    public void onA2dpStateChanged(boolean a2dpState) {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

}
