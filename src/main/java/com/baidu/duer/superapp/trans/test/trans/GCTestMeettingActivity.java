/*
 * Replays numbered PCM files from one directory through a meeting-mode translation session, one
 * file after another, and shows the text the session returns. PcmReadHelper reads each file into
 * the same PcmAudioRecorderImpl that TransClient was created with, so the file's audio is what the
 * session hears. Each "IDLE" result from the session calls recordNextFile, which starts the next
 * file and advances fileIndex until it passes endIndex, and then stopTrans restores the controls.
 * The exitAllowed flag, cleared by the start button and set by stopTrans, gates that loop, and
 * fileCompleted, set from onFinish, decides whether error 20003 is shown.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import audio.AudioPlayerController;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.trans.R;
import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransClient;
import com.baidu.duer.superapp.trans.TransConfigProvider;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.TransPayload;
import com.baidu.duer.superapp.trans.TransPayloadListener;
import com.baidu.duer.superapp.trans.TransResultListener;

import app.config9.LanguageTree;
import app.util5.SystemUtils;

/**
 * 会议
 */
@Route(path = "/trans/GCTestMeettingActivity")
public class GCTestMeettingActivity extends GCTestBaseActivity implements View.OnClickListener, PcmReadHelper
        .PcmReadListener {

    public static final String TAG = "GCTestMeettingActivity";
    /**
     * Files are read as this directory plus the index plus ".pcm"; the quiet radio button selects
     * it, and onCreate sets it as the default.
     */
    public static final String QUIET_DIR_PATH = "/sdcard/TwsTest/meeting/quiet/";
    public static final String NOISE_DIR_PATH = "/sdcard/TwsTest/meeting/noise/";
    /**
     * Reads PCM files into audioRecorder and reports the start and finish of each file through the
     * PcmReadListener callbacks in this class.
     */
    private PcmReadHelper recorder;

    private EditText resultEdit;
    private EditText sourceEdit;

    private Button startButton;
    private Button endButton;

    // 起始index
    private int startIndex;

    // 终止index
    private int endIndex;

    private EditText startIndexEdit;
    private EditText endIndexEdit;

    // 当前在播放的是第几个文件
    private int fileIndex;

    private TextView currentNumView;

    private ImageView switchLanguageButton;

    private TextView fromLanguageView;

    private TextView toLanguageView;

    private ImageView backButton;

    private LanguageTree.SingleNode languageState;

    private String dirPath;

    private RadioGroup radioGroup;

    private RadioButton quietRadio;
    private RadioButton noiseRadio;

    private PcmAudioRecorderImpl audioRecorder;

    private TransClient transSession;

    /**
     * Holds the appearVoice flag from the finish report of the file last started, and is reset
     * whenever a new file starts or the run stops; volatile so that a write from the reader
     * callback is seen by the error callback.
     */
    private volatile boolean fileCompleted;

    /**
     * Read and written only inside the Runnable posted to resultEdit, so it is touched only on the
     * UI thread.
     */
    private TransPayload lastPayload;

    // 1：中译英；其他：英译中
    private int direction = 1;

    /**
     * Answers the session's configuration queries from languageState, so startMeeting builds the
     * tree before TransClient.create is given this provider.
     */
    private TransConfigProvider transConfig = new TransConfigProvider() {
        @Override
        public String getSpeechLanguage() {
            return languageState
                    .child
                    .getRoot().label;
        }

        @Override
        public boolean isTwsConnected() {
            return false;
        }

        @Override
        public String getDeviceAddress() {
            // Returns the label of the node linked after the root; isTwsConnected is fixed at
            // false.
            return languageState
                    .child
                    .getRoot().next.label;
        }

        @Override
        public String getToken() {
            return "MEETING";
        }

        @Override
        public String getAppId() {
            return "LEFT";
        }
    };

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
    public void onConnectionStateChanged(ConnectionState connectionState) {
        // no-op
    }

    @Override
    public void onDeviceStateChanged(boolean active) {
        // no-op
    }

    @Override
    public void onStart(String baseDir) {

    }

    @Override
    public void onFinish(String baseDir, boolean appearVoice) {
        // Only a finish reported for the path of the file last started (fileIndex - 1) updates
        // fileCompleted. Other paths are ignored.
        if (baseDir.equalsIgnoreCase(dirPath + (fileIndex - 1) + ".pcm")) {
            // An appearVoice of false clears the flag, so a later 20003 error for this file is
            // still shown.
            fileCompleted = appearVoice;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trans_test_meeting_activity);

        bindViews();

        // Builds the language tree, reader and session before any click can reach them; fileIndex
        // and dirPath are set afterwards because nothing reads them until start is pressed.
        startMeeting();

        fileIndex = 0;
        dirPath = QUIET_DIR_PATH;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.stop();
        }
        if (transSession != null) {
            transSession.release();
        }
    }

    private void bindViews() {
        resultEdit = findViewById(R.id.transResult);
        sourceEdit = findViewById(R.id.transSource);
        startButton = findViewById(R.id.transStart);
        endButton = findViewById(R.id.transEnd);
        startIndexEdit = findViewById(R.id.startIndex);
        endIndexEdit = findViewById(R.id.endIndex);
        currentNumView = findViewById(R.id.currentNum);
        switchLanguageButton = findViewById(R.id.iv_switch_language);
        fromLanguageView = findViewById(R.id.tv_from_language);
        toLanguageView = findViewById(R.id.tv_to_language);
        backButton = findViewById(R.id.iv_back);
        quietRadio = findViewById(R.id.radio_quite);
        noiseRadio = findViewById(R.id.radio_noise);
        radioGroup = findViewById(R.id.radioGroup);
        // The radio buttons are disabled for the length of a run, so every file in one run comes
        // from the same directory.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_quite) {
                    dirPath = QUIET_DIR_PATH;
                } else if (checkedId == R.id.radio_noise) {
                    dirPath = NOISE_DIR_PATH;
                }
            }
        });
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        switchLanguageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void startMeeting() {

        AudioPlayerController.getInstance().setEnabled(false);

        // 初始化Tree
        languageState = LanguageTree.newSingleNode();
        // direction is 1, so this links CHINESE before ENGLISH, giving a Chinese-to-English start.
        toggleLanguage();

        recorder = new PcmReadHelper(this);
        audioRecorder = new PcmAudioRecorderImpl();
        recorder.setRecorder(audioRecorder);
        // The session gets the same audioRecorder that the reader fills, which is how the file
        // audio reaches recognition.
        transSession = TransClient.create(audioRecorder, transConfig);
        transSession.addStringListener(new TransResultListener() {
            @Override
            public void onResult(String type) {
                // After the first file, this is the only place the loop advances: each IDLE result
                // starts the next file.
                if (type.equals("IDLE")) {
                    recordNextFile();
                }
            }
        });

        transSession.addPayloadListener(new TransPayloadListener() {
            @Override
            public void onPayloadReceived(final TransPayload payload) {
                resultEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        // A previous payload whose text was FINAL makes both fields clear before
                        // the new payload is shown; otherwise new text overwrites the old in
                        // place.
                        if (lastPayload != null && lastPayload.text.equalsIgnoreCase("FINAL")) {
                            resultEdit.getEditableText().clear();
                            resultEdit.setText("");
                            sourceEdit.getEditableText().clear();
                            sourceEdit.setText("");
                        }
                        // Empty or null fields leave the previous text in place; the translation
                        // goes to sourceEdit and the type goes to resultEdit.
                        if (!TextUtils.isEmpty(payload
                                .translation)) {
                            sourceEdit.setText(payload
                                    .translation);
                        }
                        if (!TextUtils.isEmpty(payload
                                .type)) {
                            resultEdit.setText(payload
                                    .type);

                        }
                        lastPayload = payload;
                    }
                });
            }
        });
        transSession.addListener(new TransErrorListener() {
            @Override
            public void onError(int errorCode) {
                // Error 20003 is dropped only when the current file finished with voice; any other
                // code, or 20003 while fileCompleted is false, raises a toast.
                if (errorCode == 20003) {
                    if (fileCompleted) {
                        return;
                    }
                }

                SystemUtils.showShortToast(GCTestMeettingActivity.this, "error:" + errorCode);
                // 错误描述只拼接，不输出
                new StringBuilder().append("Mode: Meeting  FileIndex:").append(fileIndex)
                        .append(" ASR ErrorCode:").append(errorCode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == switchLanguageButton) {
            languageState.child.moveNext();
            updateLanguageLabels();
        } else if (v == startButton) {
            String startIndexString = startIndexEdit.getText().toString();
            String endIndexString = endIndexEdit.getText().toString();

            // Empty text, a non-integer such as "3a", or a start greater than the end each show
            // the same toast and leave the screen unchanged.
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

            if (startIndex > endIndex) {
                SystemUtils.showShortToast(this, "参数输入错误");
                return;
            }

            // The range, language pair and folder are locked for the run; for start 3 and end 5,
            // it reads 3.pcm, 4.pcm and 5.pcm and then stops.
            startIndexEdit.setEnabled(false);
            endIndexEdit.setEnabled(false);
            fileIndex = startIndex;
            endButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            switchLanguageButton.setEnabled(false);
            quietRadio.setEnabled(false);
            noiseRadio.setEnabled(false);

            // Clearing exitAllowed lets recordNextFile run; stopTrans sets it again, so a late
            // IDLE result starts nothing.
            exitAllowed = false;

            // 启动
            recordNextFile();
        } else if (v == endButton) {
            stopTrans();
        } else if (v == backButton) {
            finish();
        }
    }

    @Override
    public void stopTrans() {
        endIndexEdit.setEnabled(true);
        startIndexEdit.setEnabled(true);
        startButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.GONE);
        switchLanguageButton.setEnabled(true);
        quietRadio.setEnabled(true);
        noiseRadio.setEnabled(true);
        exitAllowed = true;
        fileCompleted = false;
        // Each call adds a listener that stops audioRecorder when the session reports success.
        registerSuccessCallback();
    }

    private void updateLanguageLabels() {
        // The labels follow the name of the current child node, so each moveNext in onClick flips
        // them between 中文→英文 and 英文→中文.
        if ("CHINESE".equalsIgnoreCase(languageState.child.getName())) {
            fromLanguageView.setText("中文");
            toLanguageView.setText("英文");
        } else {
            fromLanguageView.setText("英文");
            toLanguageView.setText("中文");
        }
    }

    private void updateCurrentNum() {
        currentNumView.setText(fileIndex + "");
    }

    private void toggleLanguage() {
        if (direction == 1) {
            languageState.child.linkNodes("CHINESE", "ENGLISH");
        } else {
            languageState.child.linkNodes("ENGLISH", "CHINESE");
        }
    }

    private void recordNextFile() {
        if (exitAllowed) {
            return;
        }
        // fileIndex is one past the last file started, so the run stops only after endIndex itself
        // has played: with end 5, the call made with fileIndex 6 stops it.
        if (fileIndex > endIndex) {
            stopTrans();
            return;
        }

        // 停止之前的录音，开始新的录音
        transSession.startRecording();

        // 播放新的音频
        recorder.startReading(getCurrentFilePath());

        updateCurrentNum();

        // After the increment, fileIndex - 1 names the file just started, which is the path
        // onFinish compares against: reading 3.pcm leaves fileIndex at 4.
        fileIndex++;
        fileCompleted = false;
    }

    private String getCurrentFilePath() {
        if (fileIndex > endIndex) {
            fileIndex = startIndex;
        }
        // With the quiet directory and index 7, the path is /sdcard/TwsTest/meeting/quiet/7.pcm.
        return dirPath + fileIndex + ".pcm";
    }

    private void registerSuccessCallback() {
        transSession.addSucceedListener(new SucceedListener() {
            @Override
            public void onSucceed() {
                if (audioRecorder != null) {
                    audioRecorder.stopRecord();
                }
            }
        });
    }

}
