/*
 * Records phone audio to a file named from the current time. A single button switches between
 * starting and stopping, based on the status of the UserAudioRecorder singleton. Storage
 * permissions must be granted first.
 */
package com.baidu.duer.superapp.device.test.trans;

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
import com.baidu.duer.superapp.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@Route(path = "/device/TestPhoneRecordActivity")
public class TestPhoneRecordActivity extends CommonTitleActivity {
    UserAudioRecorder audioRecorder;
    Button startButton;
    TextView recordStatusView;
    /**
     * Empty until the first recording starts; the stop branch only shows a file name when it is
     * non-empty.
     */
    String recordFileName = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_user_record);
        initView();
    }

    private void initView() {
        audioRecorder = UserAudioRecorder.getInstance();
        startButton = (Button) findViewById(R.id.start);
        recordStatusView = (TextView) findViewById(R.id.record_show);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String[] permissions = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    // Permission is granted when none of the listed permissions is denied. If any
                    // is denied, they are requested, and the tap starts nothing; the user must tap
                    // again.
                    boolean isGrant = PermissionUtils.getDeniedPermissions(BaseApplication.instance.getAppContext(),
                            permissions).length == 0;
                    if (!isGrant) {
                        //申请权限
                        PermissionUtils.requestPermissionsWithDefaultCallback(BaseApplication.instance.getAppContext(), permissions);
                    } else if (audioRecorder.getStatus() == UserAudioRecorder.Status.STATUS_NO_READY) {
                        recordStatusView.setText("录音中");
                        startButton.setText("结束录音");
                        // HH is the 24-hour field, so 13:05:09 and 01:05:09 give 130509 and
                        // 010509 as the time part.
                        String format = "yyyyMMddHHmmss";
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        // The name has one-second resolution, so two recordings started within the
                        // same second get the same name.
                        String fileName = sdf.format(new Date());
                        recordFileName = fileName;
                        // The name is passed without an extension; the status text adds ".pcm"
                        // when recording stops.
                        audioRecorder.prepare(recordFileName);
                        audioRecorder.start(null);
                    } else if (audioRecorder.getStatus() == UserAudioRecorder.Status.STATUS_START) {
                        if (!TextUtils.isEmpty(recordFileName)) {
                            recordStatusView.setText("录音文件名：" + recordFileName + ".pcm");
                        }
                        startButton.setText("开始录音");
                        audioRecorder.stop();
                    }
                } catch (IllegalStateException e) {
                    ToastUtils.show(TestPhoneRecordActivity.this, e.getMessage());
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The floating ASR button is hidden each time the screen resumes.
        showAsrFloatingButton(false);
    }

    @Override
    public String getTitleName() {
        return getString(R.string.device_user_record_title);
    }
}
