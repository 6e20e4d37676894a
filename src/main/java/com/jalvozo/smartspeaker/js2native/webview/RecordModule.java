/*
 * Exposes audio recording to React Native JavaScript as an MP3 file, returning the recording as
 * Base64 text. startRecord checks for the record-audio and external-storage permissions and
 * requests them when they are missing. Once they are granted, onGotPermissionsForRecord builds the
 * recorder on one fixed file in a working directory on external storage and starts it. stopRecord
 * stops that same recorder and reads the file back. Each result goes to the JavaScript callback as
 * a map built by getParamsForResponse, and an error also passes a message string as a second
 * argument. The recorder field is created once and shared by every later start and stop.
 */
package com.jalvozo.smartspeaker.js2native.webview;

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
import com.czt.mp3recorder.MP3Recorder;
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

public class RecordModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RecordModule";
    /**
     * Sent as "status" on success; ERROR (-1) is sent on every failure path.
     */
    private final int SUCCESS = 0;
    private final int ERROR = -1;
    /**
     * Every start and every stop uses this single file name inside the working directory.
     */
    private static final String TEMP_MP3_FILE = "test.mp3";
    private static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

    private Context mContext = null;
    private ReactApplicationContext mReactContext = null;
    /**
     * Stays null until the first start that gets permission, then is reused; stopRecord does
     * nothing while it is null.
     */
    private MP3Recorder mRecorder = null;

    public RecordModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        mContext = reactContext.getApplicationContext();

    }

    /**
     * React Native exposes the module to JavaScript under this name, "RecordModule".
     */
    @Override
    public String getName() {
        return TAG;
    }

    /**
     * extend is not read; the callback may fire later, after the user answers a permission prompt.
     */
    @ReactMethod
    public void startRecord(String extend, Callback callback){

        requestRecordPermissions(callback);
    }

    /**
     * If there is no callback, or no recording has been started, it returns without ever invoking
     * the callback.
     */
    @ReactMethod
    public void stopRecord(String extend, Callback callback){
        if(callback == null){
            return;
        }
        if(mRecorder == null) {
            return;
        }
        mRecorder.stop();
        String from = null;
        File file = null;
        // from is always null here, so this branch always runs and sets file.
        if(TextUtils.isEmpty(from)){
            File workDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/baidu_speaker");
            if (!workDir.exists()) {
                Logger.d(TAG, "workDir not exist!");
                // The recorder has already been stopped before this error is reported.
                callback.invoke(getParamsForResponse(ERROR, null), "workDir not exist!");
                return;
            }
            String mp3File = workDir.getAbsolutePath() + "/" + TEMP_MP3_FILE;
            file = new File(mp3File);
            // A missing file is created empty, so the read below gets zero bytes; empty Base64
            // text then makes getParamsForResponse leave out "data". If creation fails, the stream
            // open below throws and the catch reports ERROR.
            if(!file.exists()){
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if(file != null) {
            // Reads the whole file into one buffer sized from its length, which is cast to int.
            int size = (int) file.length();
            byte[] bytes = new byte[size];

            FileInputStream fid = null;

            try {
                fid = new FileInputStream(file);
                fid.read(bytes);
                // NO_WRAP keeps the Base64 text on one line; it is returned under the "data" key.
                callback.invoke(getParamsForResponse(SUCCESS, Base64.encodeToString(bytes, Base64.NO_WRAP)));

            } catch (Exception e) {
                callback.invoke(getParamsForResponse(ERROR, null), e.getMessage());
            } finally {
                // Closes the stream on both the success and the error path.
                try {
                    if (fid != null) {
                        fid.close();
                        fid = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE must be held. On devices whose
     * Build.MANUFACTURER exactly equals one fixed string, a real microphone probe must also
     * succeed, or ERROR is returned.
     */
    private void requestRecordPermissions(final Callback callback){
        if (PermissionHelper.hasPermission(mReactContext, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if(Build.MANUFACTURER.equals("vivo") && !isHasRecordPermission()){
                callback.invoke(getParamsForResponse(ERROR, null), "requestPermission onFailed");
            }else{
                onGotPermissionsForRecord(callback);
            }
        } else {
            // Otherwise asks for both permissions with request code 1 and the rationale string
            // resource; the listener sends a grant to onGotPermissionsForRecord and a refusal to
            // an ERROR callback.
            PermissionHelper.requestPermission(mReactContext.getCurrentActivity(), PERMISSIONS_REQUEST_RECORD_AUDIO, new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, R.string.request_record_audio_permission, new PermissionHelper.Listener() {
                @Override
                public void onSucceed() {
                    onGotPermissionsForRecord(callback);
                }

                @Override
                public void onFailed() {
                    callback.invoke(getParamsForResponse(ERROR, null), "requestPermission onFailed");
                }
            });
        }
    }

    /**
     * Builds the recorder only on the first call; later calls skip the file setup and start the
     * existing recorder again. Success returns a map with status only.
     */
    private void onGotPermissionsForRecord(final Callback callback){
        if(callback == null){
            return;
        }
        File file = null;
        if(mRecorder == null) {
            String from = null;
            if (TextUtils.isEmpty(from)) {
                File workDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/baidu_speaker");
                if (!workDir.exists()) {
                    Logger.d(TAG, "workDir not exist!");
                    callback.invoke(getParamsForResponse(ERROR, null), "workDir not exist!");
                    return;
                }
                String mp3File = workDir.getAbsolutePath() + "/" + TEMP_MP3_FILE;
                file = new File(mp3File);
                // Unlike in stopRecord, a failure to create the file here stops the start and
                // reports ERROR with the exception message.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        callback.invoke(getParamsForResponse(ERROR, null), e.getMessage());
                        e.printStackTrace();
                        return;
                    }
                }
            }
            mRecorder = new MP3Recorder(file);
        }

        try {
            // start needs a volume listener, but the levels it receives are dropped.
            mRecorder.start(new MP3Recorder.VolumeListener() {
                @Override
                public void onVolumeChanged(int average, int max) {
                    // volume changes are not used
                }
            });
            callback.invoke(getParamsForResponse(SUCCESS, null));
        } catch (IOException e) {
            callback.invoke(getParamsForResponse(ERROR, null), e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Tests the permission by opening the microphone at 44100 Hz, stereo, 16-bit PCM, using the
     * minimum buffer size, and trying to record. An IllegalStateException from startRecording is
     * only printed, so the recording state alone decides the result. The AudioRecord is released
     * on both paths.
     */
    public static boolean isHasRecordPermission() {
        int bufferSize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        } else {
            audioRecord.stop();
            audioRecord.release();
            return true;
        }
    }

    /**
     * Data that is null or empty is left out. For example, (0, null) gives a map holding only
     * status 0.
     */
    private WritableMap getParamsForResponse(int resultStatus, String data){
        WritableMap response = new WritableNativeMap();
        response.putInt("status", resultStatus);
        if (!TextUtils.isEmpty(data)) {
            response.putString("data", data);
        }
        return response;
    }
}
