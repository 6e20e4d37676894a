/*
 * Toggles a phone-microphone recording from one button using UserAudioRecorder. A click first
 * checks the two external-storage permissions; if either is denied, the click only requests them,
 * and the user must click again. With permission, a recorder in STATUS_NO_READY is prepared with a
 * timestamp name and started, and one in STATUS_START is stopped and its file name is shown; any
 * other status leaves the click with no effect. An IllegalStateException from the recorder is
 * shown as a toast.
 */
package com.baidu.duer.superapp.trans.test.trans;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.util.record.UserAudioRecorder;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util5.SystemUtils;

/**
 * 麦克风Demo
 */
@Route(path = "/trans/TestPhoneRecordActivity")
public class TestPhoneRecordActivity extends CommonTitleActivity {
    private UserAudioRecorder recorder;
    private Button            startButton;
    private TextView          recordShowView;
    /**
     * Name of the recording started from this screen; it stays empty until the first start.
     */
    private String            recordName = "";

    @Override
    public String getTitleName() {
        return getString(R.string.device_user_record_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_user_record);
        initView();
    }

    public final void initView() {
        recorder = UserAudioRecorder.getInstance();
        startButton = findViewById(R.id.start);
        recordShowView = findViewById(R.id.record_show);

        // 录音示例
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                            .permission.WRITE_EXTERNAL_STORAGE};

                    if (PermissionUtils.getDeniedPermissions(BaseApplication.Companion.getAppContext(), permissions)
                                    .length == 0) {
                        // The status picks the action, so the same button starts and stops the
                        // recording.
                        if (recorder.getStatus() == UserAudioRecorder.Status.STATUS_NO_READY) {
                            recordShowView.setText("录音中");
                            startButton.setText("结束录音");
                            // The file is named by a 14-character timestamp in yyyyMMddHHmmss
                            // form, which is later shown as that name plus .pcm.
                            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                            Date currentTime = new Date();
                            String time = format.format(currentTime);
                            recordName = time;
                            recorder.prepare(time);
                            recorder.start(null);
                        } else if (recorder.getStatus() == UserAudioRecorder.Status.STATUS_START) {
                            // If no recording was started from this screen, recordName is still
                            // empty and the label keeps its previous text.
                            if (!TextUtils.isEmpty(recordName)) {
                                recordShowView.setText("录音文件名：" + recordName + ".pcm");
                            }
                            startButton.setText("开始录音");
                            recorder.stop();
                        }
                    } else {
                        // Nothing is recorded on this click, even if the user grants the
                        // permissions.
                        PermissionUtils.requestPermissionsWithDefaultCallback(BaseApplication.Companion.getAppContext(), permissions);
                    }
                } catch (IllegalStateException e) {
                    // Recorder state errors are shown as a toast instead of crashing the screen.
                    SystemUtils.showShortToast(TestPhoneRecordActivity.this, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the floating ASR button each time the screen returns to the foreground.
        showAsrFloatingButton(false);
    }
}
