/*
 * Runs a batch test of meeting-scene speech translation by feeding numbered PCM files from a quiet
 * or noise directory through a SpeechSession. A FileAudioSender writes each file into the
 * PcmAudioRecorderImpl that the session was created with. Each time the session reports IDLE,
 * playNextFile starts the next file, so one file drives the next until the index passes endIndex.
 * Recognition and translation payloads go to two text fields, which are cleared when a payload
 * follows a FINAL one. The inherited canExitDirectly flag gates the loop: the start button clears
 * it, and releaseTestResources sets it, which stops any further files.
 */
package com.baidu.duer.superapp.device.test.trans;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;
import com.baidu.duer.dma.ConnectionState;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.trans.configuration.LanguageConfig;
import com.baidu.duer.superapp.trans.ChannelConfig;
import com.baidu.duer.superapp.trans.PayloadCallback;
import com.baidu.duer.superapp.trans.SpeechSession;
import com.baidu.duer.superapp.trans.SpeechStateListener;
import com.baidu.duer.superapp.trans.SucceedCallback;
import com.baidu.duer.superapp.trans.TransPayload;
import com.baidu.duer.superapp.trans.ErrorListener;
import com.baidu.duer.superapp.trans.controller.SpeakerController;
import com.baidu.duer.superapp.utils.ToastUtils;

@Route(path = "/device/GCTestMeettingActivity")
public class GCTestMeettingActivity extends TransBaseActivity implements View.OnClickListener, FileAudioSender.FileSendListener {

    private static final String TAG = "GCTestMeettingActivity";

    private EditText startIndexInput, endIndexInput;
    private RadioGroup sceneRadioGroup;
    private TextView currentNumView;
    private Button startButton;
    private Button endButton;
    private RadioButton quietRadio, noiseRadio;
    private ImageView switchLanguageButton;
    private ImageView backButton;
    private EditText resultText;
    private EditText sourceText;
    protected TextView fromLanguageView;
    protected TextView toLanguageView;
    /**
     * Path prefixes for test files: a path is the prefix, then the index, then ".pcm". For
     * example, index 7 in quiet mode gives /sdcard/TwsTest/meeting/quiet/7.pcm.
     */
    private static final String QUIET_DIR_PATH = "/sdcard/TwsTest/meeting/quiet/";
    private static final String NOISE_DIR_PATH = "/sdcard/TwsTest/meeting/noise/";
    private int startIndex;
    private int endIndex;
    private String audioDir;
    /**
     * Index of the next file to play. playNextFile increments it right after starting a file, so
     * while a file plays it is one past that file's index.
     */
    private int currentIndex;
    private SpeechSession transSession;
    private PcmAudioRecorderImpl pcmRecorder;
    /**
     * Set from the sender's finish callback and read by the session's error listener, which drops
     * error 20003 once the current file is done. playNextFile resets it to false for each new
     * file.
     */
    private volatile boolean fileFinished;
    /**
     * The previously shown payload. When its state is FINAL, the next payload starts from cleared
     * text fields.
     */
    private TransPayload lastPayload;
    private LanguageConfig.MeetingConfig transConfig;
    private FileAudioSender filePlayer;
    /**
     * 识别和翻译方向的标记，1 正向（中文->英文），其他为反向
     */
    private int languageDirection = 1;
    /**
     * 翻译的参数提供类
     */
    private ChannelConfig transConfigProvider = new ChannelConfig() {

        @Override
        public String getFromLanguage() {
            return transConfig.languageSetting.getSource().language;
        }

        @Override
        public String getToLanguage() {
            return transConfig.languageSetting.getSource().target.language;
        }

        @Override
        public String getChannel() {
            return "LEFT";
        }

        @Override
        public String getScene() {
            return "MEETING";
        }

        @Override
        public boolean isTtsEnabled() {
            return false;
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_trans_test_meeting_activity);
        // Views are bound first because the payload callback registered in setupTransSession posts
        // to resultText.
        initViews();
        setupTransSession();
        currentIndex = 0;
        // Files come from the quiet directory until the radio group reports the noise button.
        audioDir = QUIET_DIR_PATH;
    }

    private void initViews() {
        resultText = (EditText) findViewById(R.id.transResult);
        sourceText = (EditText) findViewById(R.id.transSource);
        startButton = (Button) findViewById(R.id.transStart);
        endButton = (Button) findViewById(R.id.transEnd);
        startIndexInput = (EditText) findViewById(R.id.startIndex);
        endIndexInput = (EditText) findViewById(R.id.endIndex);
        currentNumView = (TextView) findViewById(R.id.currentNum);
        switchLanguageButton = (ImageView) findViewById(R.id.iv_switch_language);
        fromLanguageView = (TextView) findViewById(R.id.tv_from_language);
        toLanguageView = (TextView) findViewById(R.id.tv_to_language);
        backButton = (ImageView) findViewById(R.id.iv_back);
        quietRadio = (RadioButton) findViewById(R.id.radio_quite);
        noiseRadio = (RadioButton) findViewById(R.id.radio_noise);
        sceneRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // The chosen directory is only used when the next file path is built; the radios are
        // disabled while a run is active.
        sceneRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_quite) {
                    audioDir = QUIET_DIR_PATH;
                } else if (checkedId == R.id.radio_noise) {
                    audioDir = NOISE_DIR_PATH;
                }
            }
        });

        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        switchLanguageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void setupTransSession() {
        // Order matters: the sender is bound to the recorder before the session is created with
        // that same recorder, so the session takes its audio from the files the sender plays.
        SpeakerController.getInstance().setEnabled(false);
        transConfig = LanguageConfig.getMeetingConfig();
        setLanguages();
        filePlayer = new FileAudioSender(this);
        pcmRecorder = new PcmAudioRecorderImpl();
        filePlayer.setRecorder(pcmRecorder);
        transSession = SpeechSession.create(pcmRecorder, transConfigProvider);
        // 设置状态监听事件，空闲时播放下一个文件
        transSession.setStateListener(new SpeechStateListener() {
            @Override
            public void onStateChanged(String s) {
                // The first file is started by the start button; after that, every return to IDLE
                // starts the next one. playNextFile does nothing once canExitDirectly is true.
                if (s.equals("IDLE")) {
                    playNextFile();
                }
            }
        });
        // 设置识别和翻译数据的回调
        transSession.setPayloadCallback(new PayloadCallback() {
            @Override
            public void onPayload(TransPayload payload) {
                // Payloads are applied through post, so the field changes run on the thread that
                // owns resultText.
                resultText.post(new Runnable() {
                    @Override
                    public void run() {
                        // A FINAL payload ends an utterance, so the next payload clears both
                        // fields before writing. An empty from or to leaves the earlier text in
                        // place.
                        if (lastPayload != null && lastPayload.state.equalsIgnoreCase("FINAL")) {
                            resultText.getEditableText().clear();
                            resultText.setText("");
                            sourceText.getEditableText().clear();
                            sourceText.setText("");
                        }
                        if (!TextUtils.isEmpty(payload.from)) {
                            sourceText.setText(payload.from);
                        }

                        if (!TextUtils.isEmpty(payload.to)) {
                            resultText.setText(payload.to);
                        }

                        lastPayload = payload;

                    }
                });
            }
        });
        //设置错误的回调
        transSession.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int i) {
                // 文件播放结束后出现的20003错误码忽略
                if (i == 20003 && fileFinished) {
                    return;
                }
                // Every other code, including 20003 while a file is still being sent, is toasted
                // and logged. The logged index is already one past the playing file.
                ToastUtils.show(GCTestMeettingActivity.this, "error:" + i);
                Log.e("QA_TEST", "Mode: Meeting" + "  FileIndex:" + currentIndex + " ASR ErrorCode:" + i);
            }
        });

    }


    @Override
    public void onClick(View view) {
        if (view == switchLanguageButton) {
            // 切换翻译方向
            transConfig.languageSetting.swap();
            updateLanguageLabels();
        } else if (view == startButton) {
            // Both fields must be non-empty, must parse as ints and must give start ≤ end;
            // otherwise a toast is shown and nothing changes. For example, "3" and "5" plays 3, 4
            // and 5, while "abc" or "6" with "5" is rejected.
            String startText = startIndexInput.getText().toString();
            String endIndexText = endIndexInput.getText().toString();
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
            // The inputs, language switch and scene radios are locked so that the indexes,
            // audioDir and the language pair cannot change mid-run. releaseTestResources unlocks
            // them.
            startIndexInput.setEnabled(false);
            endIndexInput.setEnabled(false);
            currentIndex = startIndex;
            endButton.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            switchLanguageButton.setEnabled(false);
            quietRadio.setEnabled(false);
            noiseRadio.setEnabled(false);
            // Must be cleared before playNextFile, which does nothing while the flag is true.
            canExitDirectly = false;
            playNextFile();
        } else if (view == endButton) {
            releaseTestResources();
        } else if (view == backButton) {
            finish();
        }
    }

    /**
     * Trace with start 3 and end 5: the click plays 3.pcm and the index becomes 4. Each IDLE then
     * plays 4 and 5. The next IDLE finds 6 > 5 and ends the run.
     */
    private void playNextFile() {
        if (!canExitDirectly) {
            if (currentIndex > endIndex) {
                releaseTestResources();
            } else {
                // The session is reset before the next file is sent. The displayed number is
                // updated before the increment so that it shows the playing file's index.
                transSession.reset();
                filePlayer.playFile(getFilePath());
                updateIndexText();
                currentIndex++;
                fileFinished = false;
            }
        }
    }

    private void stopRecording() {
        // The recorder is only stopped once the session confirms that it has stopped.
        transSession.stop(new SucceedCallback() {
            @Override
            public void onSucceed() {
                if (pcmRecorder != null) {
                    pcmRecorder.stopRecord();
                }
            }
        });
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
        switchLanguageButton.setEnabled(true);
        quietRadio.setEnabled(true);
        noiseRadio.setEnabled(true);
        // Set before stopRecording, so any IDLE reported while stopping is ignored by
        // playNextFile. This method also runs when a run ends on its own.
        canExitDirectly = true;
        fileFinished = false;
        stopRecording();
    }

    /**
     * 更新语种视图标签
     */
    private void updateLanguageLabels() {
        // A case-insensitive match on CHINESE shows Chinese to English; any other language shows
        // English to Chinese.
        if ("CHINESE".equalsIgnoreCase(transConfig.languageSetting.getLanguage())) {
            fromLanguageView.setText("中文");
            toLanguageView.setText("英文");
        } else {
            fromLanguageView.setText("英文");
            toLanguageView.setText("中文");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sender and the session; the null checks cover the case where setup never
        // assigned them.
        if (filePlayer != null) {
            filePlayer.onDestroy();
        }
        if (transSession != null) {
            transSession.release();
        }
    }


    private String getFilePath() {
        // If the index has passed endIndex it wraps to startIndex; for example, start 3, end 5 and
        // index 6 gives 3.pcm. playNextFile only calls this with index ≤ endIndex.
        if (currentIndex > endIndex) {
            currentIndex = startIndex;
        }
        String path = audioDir + currentIndex + ".pcm";
        return path;
    }

    private void updateIndexText() {
        // Appending "" passes a String; setText(int) would treat the number as a resource id.
        currentNumView.setText(currentIndex + "");
    }

    private void setLanguages() {
        // Direction 1 sets Chinese to English; any other value sets the reverse.
        if (languageDirection == 1) {
            transConfig.languageSetting.setLanguages("CHINESE", "ENGLISH");
        } else {
            transConfig.languageSetting.setLanguages("ENGLISH", "CHINESE");
        }
    }


    /**
     * No action is needed when a file starts sending.
     */
    @Override
    public void onStart(String filePath) {

    }

    @Override
    public void onFileFinished(String filePath, boolean fileFinished) {
        // Callbacks for any path other than that of the file last started (currentIndex - 1)
        // leave the flag unchanged.
        if (filePath.equalsIgnoreCase(audioDir + (currentIndex - 1) + ".pcm")) {
            this.fileFinished = fileFinished;
        }
    }

    @Override
    protected boolean shouldShowStateDialog() {
        // No connection state dialog is shown on this test screen.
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
