package com.obvovik.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Message;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.rtc.service.RtcWrapper;
import com.obvovik.handler.SuperHandler;
import com.obvovik.jni.model.MediaNotify;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rtchelper.StreamController;

/**
 * Once the call's engine asks for the microphone stream, each frame the call's audio module captures reaches the
 * capture callback that the red-packet hot-word detection installs on the call's audio helper.
 */
@RunWith(RobolectricTestRunner.class)
public class CallMicrophoneFramesTest {
    private final StreamController before = RtcWrapper.instance.audioHelper;

    @After
    public void tearDown() {
        RtcWrapper.instance.audioHelper = before;
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void theHotWordDetectionHearsTheCallsMicrophone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 7);   // the user speaking
                return sizeInBytes;
            }
        });
        RtcWrapper.instance.audioHelper = new StreamController();   // as the RTC context's start makes it
        BlockingQueue<byte[]> heard = new LinkedBlockingQueue<>();
        // as HotWordWakeUpMgr.startDetection installs its callback
        RtcWrapper.instance.getAudioHelper().setAudioCaptureCallback((name, frame, info) -> heard.add(frame));
        AudioModule module = new AudioModule(app, SuperHandler.createOnMainLooper("rtc_audio"), SuperHandler.createOnMainLooper("rtc_ui"));
        MediaNotify stream = new MediaNotify();
        stream.sourceId = "local_audio";

        module.handleRequested(Message.obtain(null, 3009, stream));
        try {
            byte[] frame = heard.poll(5, TimeUnit.SECONDS);
            assertNotNull(frame);
            assertEquals(640, frame.length);   // 20 ms of 16 kHz 16-bit mono
            assertEquals(7, frame[639]);
        } finally {
            module.handleReleased(Message.obtain(null, 3010, stream));
        }
    }
}
