package com.baidu.duer.superapp.device.test;

import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import logging.Logger2;

/**
 * Debug screen that captures the PCM the peripheral sends: while recording is on, the DMA audio
 * processor hands each frame to writePcmData, which appends it to peripheral_record.pcm in the
 * app's files folder.
 */
@Route(path = "/device/TestPeripheralRecordActivity")
public class TestPeripheralRecordActivity extends AppCompatActivity {
    private static final String TAG = "TestPeripheralRecord";
    public static volatile boolean isRecording = false;
    private static FileOutputStream output;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("start");
        button.setOnClickListener(v -> {
            if (isRecording) {
                stopRecord();
                button.setText("start");
            } else {
                startRecord(new File(getFilesDir(), "peripheral_record.pcm"));
                button.setText("stop");
            }
        });
        setContentView(button);
    }

    @Override
    protected void onDestroy() {
        stopRecord();
        super.onDestroy();
    }

    private static synchronized void startRecord(File file) {
        try {
            output = new FileOutputStream(file);
            isRecording = true;
        } catch (IOException e) {
            Logger2.tag(TAG).error("startRecord: " + e);
        }
    }

    private static synchronized void stopRecord() {
        isRecording = false;
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
    }

    public static synchronized void writePcmData(byte[] data) {
        if (!isRecording || output == null || data == null) {
            return;
        }
        try {
            output.write(data);
        } catch (IOException e) {
            Logger2.tag(TAG).error("writePcmData: " + e);
        }
    }
}
