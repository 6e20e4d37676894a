/*
 * Bridges audio recording to React Native JavaScript under the name "RecordModule", sharing one
 * recorder instance and one fixed file, test.mp3 in the baidu_speaker folder of external storage.
 * startRecord first secures microphone and storage permission, then creates the recorder on that
 * file if none exists yet and reports success; stopRecord stops that recorder and returns the
 * file's bytes as Base64. Each reply uses the same callback shape: a map whose "status" is 0 or
 * -1, with "data" only when the Base64 text is non-empty, plus an error message as a second
 * argument on failure. stopRecord does nothing until a start has created the recorder.
 */
package com.baidu.smartspeaker.xiaoduspeaker.skip;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.evnonex.common.Logger;
import com.baidu.evnonex.common.permission.PermissionHelper;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.jalvozo.smartspeaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import recorder.CallSessionHub;

/**
 *   录音模块。
 */
public class RecordModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RecordModule";
    private static final String TEMP_MP3_FILE = "test.mp3";
    private Context mContext = null;
    private ReactApplicationContext mReactContext;
    /**
     * Created once by onGotPermissionsForRecord and reused by later start calls; stopRecord stops
     * it but keeps the reference.
     */
    private CallSessionHub mRecorder = null;  // 录音器
    /**
     * Status codes written under "status" in every response map.
     */
    private final int SUCCESS = 0;
    private final int ERROR = -1;
    /**
     * Request code sent with the combined audio and storage permission request.
     */
    private static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

    public RecordModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
        mContext = reactContext.getApplicationContext();
    }

    /**
     * 录音流程
     *
     * @param appCodeName 预留参数，暂未使用
     * @param callback 结果回调
     */
    @ReactMethod
    public void startRecord(String appCodeName, Callback callback) {
        // Only the permission step runs here; the callback is answered later by
        // requestRecordPermissions or onGotPermissionsForRecord, possibly after the user responds
        // to a prompt.
        requestRecordPermissions(callback);
    }

    /**
     * 结束录音。并将录音文件进行base64处理后，通过callback返回。
     *
     * @param appCodeName 预留参数，暂未使用
     * @param callback 结果回调
     */
    @ReactMethod
    public void stopRecord(String appCodeName, Callback callback) {
        // Without a callback nothing is stopped, since there is no way to return the audio.
        if (callback == null) {
            return;
        }
        // If no start call has created the recorder, the callback is left uninvoked.
        if (mRecorder != null) {
            mRecorder.stop();
            // 使用外部存储下的录音文件保存路径，与录音时一致。
            // appcodename在录音文件中不使用，在预留使用。
            String workDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/baidu_speaker";
            File dir = new File(workDir);
            // The folder is not created here; a missing folder is reported with status -1.
            if (!dir.exists()) {
                Logger.d(TAG, "workDir not exist!");
                callback.invoke(getParamsForResponse(ERROR, null), "workDir not exist!");
                return;
            }

            String filePath = workDir + "/" + TEMP_MP3_FILE;
            File mp3File = new File(filePath);
            // Creating an empty file lets the read below give an empty result; if creation fails,
            // opening the stream throws and the catch reports an error.
            if (!mp3File.exists()) {
                try {
                    mp3File.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mp3File != null) {
                // The buffer is sized from the file length cast to int and filled by one read
                // call. For a zero-length file the encoded text is empty, so the reply has status
                // 0 and no "data" key.
                byte[] buffer = new byte[(int) mp3File.length()];
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(mp3File);
                    fis.read(buffer);
                    String audioBase64 = Base64.encodeToString(buffer, Base64.NO_WRAP);
                    callback.invoke(getParamsForResponse(SUCCESS, audioBase64));
                } catch (Exception e) {
                    callback.invoke(getParamsForResponse(ERROR, null), e.getMessage());
                } finally {
                    // The stream is closed whether encoding succeeded or not; a failure to close
                    // is only logged.
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private static final String MODULE_NAME = "RecordModule";

    /**
     * 获取module对应的名称
     */
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Builds the first callback argument; null or empty Base64 text leaves out "data", so an error
     * reply and an empty recording differ only in status.
     */
    private WritableMap getParamsForResponse(int status, String audioBase64) {
        WritableMap params = new WritableNativeMap();
        params.putInt("status", status);
        if (!TextUtils.isEmpty(audioBase64)) {
            params.putString("data", audioBase64);
        }
        return params;
    }

    private void requestRecordPermissions(final Callback callback) {
        // Both permissions are checked and requested together; a grant continues into the same
        // path as the already-granted branch, a refusal replies with status -1.
        if (!PermissionHelper.hasPermission(mReactContext, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionHelper.requestPermission(mReactContext.getCurrentActivity(),
                    PERMISSIONS_REQUEST_RECORD_AUDIO,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    R.string.request_record_audio_permission,
                    new PermissionHelper.Listener() {
                        @Override
                        public void onSucceed() {
                            onGotPermissionsForRecord(callback);
                        }

                        @Override
                        public void onFailed() {
                            callback.invoke(getParamsForResponse(ERROR, null), "requestPermission onFailed");
                        }
                    });
        } else {
            // When the manufacturer string is exactly "vivo", the granted result is double-checked
            // by actually opening the microphone.
            if (Build.MANUFACTURER.equals("vivo")) {
                if (!isHasRecordPermission()) {
                    callback.invoke(getParamsForResponse(ERROR, null), "requestPermission onFailed");
                    return;
                }
            }
            onGotPermissionsForRecord(callback);
        }
    }

    private void onGotPermissionsForRecord(Callback callback) {
        if (callback == null) {
            return;
        }
        // An existing recorder is reused, so repeated start calls skip file setup and only set the
        // listener again.
        if (mRecorder == null) {
            String workDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/baidu_speaker";
            File file = null;
            // TextUtils.isEmpty returns true for null, so this block runs on every first start.
            if (TextUtils.isEmpty(null)) {
                File dir = new File(workDir);
                // As in stopRecord, the folder must already exist.
                if (!dir.exists()) {
                    Logger.d(TAG, "workDir not exist!");
                    callback.invoke(getParamsForResponse(ERROR, null), "workDir not exist!");
                    return;
                }
                String filePath = workDir + "/" + TEMP_MP3_FILE;
                File mp3File = new File(filePath);
                // A failure to create the file is reported to the caller and no recorder is built.
                if (!mp3File.exists()) {
                    try {
                        mp3File.createNewFile();
                    } catch (IOException e) {
                        callback.invoke(getParamsForResponse(ERROR, null), e.getMessage());
                        e.printStackTrace();
                        return;
                    }
                }
                file = mp3File;
            }
            mRecorder = new CallSessionHub(file);
        }
        try {
            // Recorder events are ignored by this listener; setting it may throw IOException,
            // which becomes an error reply instead of the success reply below.
            mRecorder.setListener(new CallSessionHub.Listener() {
                @Override
                public void onEvent(int type, int errorCode) {
                }
            });
            callback.invoke(getParamsForResponse(SUCCESS, null));
        } catch (IOException e) {
            callback.invoke(getParamsForResponse(ERROR, null), e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 通过尝试开始录音来检测是否有录音权限。
     *
     * @return 能正常开始录音时返回 true
     */
    public static boolean isHasRecordPermission() {
        // The probe uses 44100 Hz, stereo, 16-bit PCM, with the smallest buffer the platform
        // reports for that format.
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
        // A refused start may throw IllegalStateException; it is only logged, and the state check
        // below then returns false.
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The record object is released on both paths, so the probe holds the microphone only
        // briefly.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }
}
