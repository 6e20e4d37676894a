/*
 * Runs a numbered series of voice queries against the connected device and shows the recognized
 * text. The start button checks the index range and calls runNextQuery, which verifies both
 * connections, asks the runtime device to play audio channel currentIndex, opens a TAP scene-query
 * voice request and advances currentIndex. When the dialog state is anything other than LISTENING,
 * THINKING or SPEAKING, DialogStateListener stops the query and posts the next run 2000 ms later,
 * so a query starts only after the previous dialog has left those states. ScreenPayloadListener
 * copies recognized voice input text into sourceEdit, and exitAllowed, set when the range is done
 * or stopTrans runs, ends the loop.
 */
package com.baidu.duer.superapp.trans.test.trans;

import request.EventRequest;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import component.AppComponentHolder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dcs.api.IDialogStateListener;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.dma.model.AudioformatCache;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.ScreenDeviceModule;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.HtmlPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderCardPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderHintPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderSwanPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderVoiceInputTextPayload;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.util.ToastUtil;
import com.baidu.duer.superapp.trans.R;

import app.util5.SystemUtils;

import dialog.DialogClient;

/**
 * 实时互译
 */
@Route(path = "/trans/GCTestQueryActivity")
public class GCTestQueryActivity extends GCTestBaseActivity implements View.OnClickListener {

    public static final String TAG = "GCTestQueryActivity";

    /**
     * Created while the activity is constructed on the main thread, so nextQueryRunnable runs on
     * the UI thread and may touch the views.
     */
    private Handler handler = new Handler();

    private EditText sourceEdit;

    private Button startButton;
    private Button endButton;

    // 起始index
    private int startIndex;

    // 当前在播放的是第几个文件
    private int currentIndex;

    // 终止index
    private int endIndex;

    private EditText startIndexEdit;

    private EditText endIndexEdit;

    private TextView currentNumView;

    private RadioGroup radioGroup;

    private RadioButton quietRadio;

    private RadioButton noiseRadio;

    private boolean quietMode = true;

    private DialogClient dialogClient;
    private ScreenDeviceModule screenModule;
    private ScreenPayloadListener screenPayloadListener;
    private DialogStateListener dialogStateListener;

    /**
     * Kept as a single instance so removeCallbacks can cancel a pending run before a new one is
     * posted or the screen closes.
     */
    private Runnable nextQueryRunnable = new Runnable() {
        @Override
        public void run() {
            runNextQuery();
        }
    };

    public class ScreenPayloadListener implements ScreenDeviceModule.ScreenListener {
        @Override
        public void onRenderVoiceInputText(RenderVoiceInputTextPayload payload) {
            // Null payloads and empty text are ignored, so the field keeps the last recognized
            // query.
            if (payload != null && !TextUtils.isEmpty(payload.text)) {
                if (sourceEdit != null) {
                    sourceEdit.setText(payload.text);
                }
            }
        }

        @Override
        public void onRenderCard(RenderCardPayload payload) {

        }

        @Override
        public void onRenderHint(RenderHintPayload payload) {

        }

        @Override
        public void onRenderSwan(RenderSwanPayload payload) {

        }

        @Override
        public void onHtml(HtmlPayload payload) {

        }

    }

    @Override
    public void onConnectionStateChanged(ConnectionState connectionState) {
        // no-op
    }

    @Override
    public void onDeviceStateChanged(boolean active) {
        // no-op
    }

    @Override
    public boolean needsTransSession() {
        return false;
    }

    @Override
    public boolean usesImmersiveStatusBar() {
        return false;
    }

    @Override
    public boolean shouldKeepDeviceAwake() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trans_test_query_activity);

        bindViews();

        dialogClient = AppComponentHolder.getInstance().getDialogClient();
        screenModule = dialogClient.getDeviceModuleByClass(ScreenDeviceModule.class);
        screenPayloadListener = new ScreenPayloadListener();
        // This listener and the dialog state listener are registered on components taken from
        // AppComponentHolder, and both are removed in onDestroy.
        screenModule.addListener(screenPayloadListener);

        dialogStateListener = new DialogStateListener();
        dialogClient.addDialogStateListener(dialogStateListener);

        currentIndex = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        screenModule.removeListener(screenPayloadListener);
        dialogClient.removeDialogStateListener(dialogStateListener);
        // Cancels a run posted by the dialog listener so that no query starts after the screen
        // closes.
        handler.removeCallbacks(nextQueryRunnable);
        stopQuery();
    }

    public class DialogStateListener implements IDialogStateListener {
        @Override
        public void onDialogStateChanged(DialogState state) {
            switch (state) {
                case LISTENING:
                case THINKING:
                case SPEAKING:
                    break;
                default:
                    stopQuery();
                    // Removing before posting keeps at most one pending run even when several
                    // inactive states arrive in a row; states that arrive after the run ends still
                    // post, but runNextQuery then returns at once.
                    handler.removeCallbacks(nextQueryRunnable);
                    handler.postDelayed(nextQueryRunnable, 2000L);
                    break;
            }
        }
    }

    private void sendQueryRequest() {
        try {
            final EventRequest request = new EventRequest.Builder()
                    .setTriggerMode("TAP")
                    .setQueryType("SCENE_QUERY")
                    .build();
            // Exceptions from building or sending the request are printed and swallowed.
            dialogClient.beginVoiceRequest2(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopQuery() {
        // Speech on the device is stopped only when a runtime device exists; the voice request and
        // recording are ended on the dialog client in either case.
        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            DeviceManager.getInstance().getRuntimeDevice().getProvider().stopSpeech();
        }
        stopRecording();
    }

    private void stopRecording() {
        try {
            dialogClient.endVoiceRequest2();
            dialogClient.stopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runNextQuery() {
        if (exitAllowed) {
            return;
        }
        // Reached when currentIndex is one past endIndex: for start 0 and end 2, queries 0, 1 and
        // 2 run, and the fourth call ends the test.
        if (currentIndex > endIndex) {
            SystemUtils.showShortToast(this, "测试结束");
            startIndexEdit.setEnabled(true);
            endIndexEdit.setEnabled(true);
            startButton.setVisibility(View.VISIBLE);
            endButton.setVisibility(View.GONE);
            quietRadio.setEnabled(true);
            noiseRadio.setEnabled(true);
            exitAllowed = true;

            stopQuery();
            return;
        }
        // A2dp 和 Dma 都链接，才能开始录音
        if (!isTransReady()) {
            // A failed connection check ends the whole run through stopTrans rather than skipping
            // this index.
            stopTrans();
            ToastUtil.showBottomToast(this, "A2dp 连接异常，请检查");
            return;
        }
        if (!isTransActive()) {
            stopTrans();
            ToastUtil.showBottomToast(this, "Dma 连接异常，请检查");
            return;
        }
        AudioformatCache.getInstance().getAudioformatQuery();

        if (DeviceManager.getInstance().getRuntimeDevice() != null) {
            // The entered index is passed straight to the device as the channel to play, with a
            // fixed codec string.
            DeviceManager.getInstance().getRuntimeDevice().getProvider().playAudioChannel(currentIndex,
                    1, "OPUS_16KHZ_16KBPS_CBR_0_20MS");
        }

        sendQueryRequest();
        updateCurrentNum();
        // Incremented after the display, so the number shown is the query just started.
        currentIndex++;
    }

    @Override
    public void stopTrans() {
        startIndexEdit.setEnabled(true);
        endIndexEdit.setEnabled(true);
        startButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.GONE);
        quietRadio.setEnabled(true);
        noiseRadio.setEnabled(true);
        exitAllowed = true;

        stopQuery();
        // Unlike the end-of-range branch, this also cancels a pending run, so the end button takes
        // effect even during the 2000 ms wait.
        handler.removeCallbacks(nextQueryRunnable);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            String startIndexString = startIndexEdit.getText().toString();
            String endIndexString = endIndexEdit.getText().toString();

            if (TextUtils.isEmpty(startIndexString) || TextUtils.isEmpty(endIndexString)) {
                SystemUtils.showShortToast(this, "参数输入错误");
                return;
            }

            try {
                startIndex = Integer.valueOf(startIndexString);
                endIndex = Integer.valueOf(endIndexString);
            } catch (Exception e) {
                e.printStackTrace();
                SystemUtils.showShortToast(this, "参数输入错误");
                return;
            }

            // A start of 5 with an end of 3 is refused; equal values run one query.
            if (startIndex > endIndex) {
                SystemUtils.showShortToast(this, "参数输入错误");
                return;
            }

            startIndexEdit.setEnabled(false);
            endIndexEdit.setEnabled(false);
            currentIndex = startIndex;
            endButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            quietRadio.setEnabled(false);
            noiseRadio.setEnabled(false);

            exitAllowed = false;

            // 启动
            runNextQuery();
        } else if (v == endButton) {
            stopTrans();
        }
    }

    private void bindViews() {
        sourceEdit = findViewById(R.id.transSource);
        startButton = findViewById(R.id.transStart);
        endButton = findViewById(R.id.transEnd);
        startIndexEdit = findViewById(R.id.startIndex);
        endIndexEdit = findViewById(R.id.endIndex);
        currentNumView = findViewById(R.id.currentNum);
        quietRadio = findViewById(R.id.radio_quite);
        noiseRadio = findViewById(R.id.radio_noise);
        radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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

    private void updateCurrentNum() {
        currentNumView.setText(currentIndex + "");
    }
}
