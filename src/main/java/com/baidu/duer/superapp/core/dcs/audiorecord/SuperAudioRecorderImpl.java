/*
 * Presents two recorders, a built-in one and a PCM one fed through writeData, as one
 * BaseAudioRecorder whose calls go to whichever recorder is current. switchRecorder chooses the
 * current recorder after stopping the old one, and getRecorderType reads the type under the same
 * lock. Recorder listeners are registered on both recorders, so they keep firing after a switch.
 * startRecord is gated by canStartRecord, which checks the recording state and the microphone
 * permission, and for the built-in recorder also checks whether the app is in the foreground.
 */
package com.baidu.duer.superapp.core.dcs.audiorecord;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.core.content.PermissionChecker;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.api.recorder.PcmAudioRecorderImpl;

import java.lang.reflect.Field;

import log.Logger2;


/**
 * 录音实现类
 * 1、切换内置录音和pcm录音
 * 2、录音权限判断
 */
public class SuperAudioRecorderImpl extends BaseAudioRecorder {
    public static final String TAG = "SuperAudioRecorderImpl";

    public enum AudioRecorderType {
        BUILD_IN,
        PCM
    }

    public BaseAudioRecorder buildInRecorder;
    public BaseAudioRecorder pcmRecorder;

    public BaseAudioRecorder currentRecorder;
    public AudioRecorderType recorderType;

    public Context context;

    public SuperAudioRecorderImpl(AudioRecorderType type, Context context) {
        this.context = context;
        buildInRecorder = new AudioRecordImpl2();
        pcmRecorder = new PcmAudioRecorderImpl();
        // currentRecorder is still null here, so this first switch stops nothing.
        switchRecorder(type);

    }

    /**
     * 判断录音权限
     *
     * @return true有录音权限，false没有录音权限
     */
    public final boolean hasRecordPermission() {
        // Starts as true, so if the permission check throws, permission is reported as granted.
        boolean hasPermission = true;
        try {
            hasPermission = PermissionChecker.checkPermission(context, Manifest.permission.RECORD_AUDIO,
                    Process.myPid(), Process.myUid(), context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            Logger2.tag(TAG).e(e, "hasRecordPermission exception");
        }
        return hasPermission;
    }

    public final boolean isRecording() {
        try {
            if (currentRecorder instanceof AudioRecordImpl2) {
                return ((AudioRecordImpl2) currentRecorder).isRecording();
            }
            // 其他录音机通过反射读取 isStartRecord 字段
            Class<?> cl = currentRecorder.getClass();
            // getDeclaredField sees only fields declared on the concrete class itself, not
            // inherited ones; if the field is absent, the exception path applies.
            Field field = cl.getDeclaredField("isStartRecord");
            field.setAccessible(true);
            return field.getBoolean(currentRecorder);
        } catch (Exception e) {
            Logger2.e(e, "get exception here");
        }
        // Any failure reports recording as in progress, which makes canStartRecord refuse to
        // start.
        return true;
    }

    /**
     * 判断能否开始录音
     *
     * @param breakForeground false 界面处于前台才能进行录音 | true 不判断，直接录音
     * @return true 能进行录音，false 不能进行录音
     */
    public final boolean canStartRecord(boolean breakForeground) {
        // 已在录音
        if (isRecording()) {
            return false;
        }
        // 有没有权限
        if (!hasRecordPermission()) {
            return false;
        }
        // 不判断前台或后台
        if (breakForeground) {
            return true;
        }
        // 界面不是前台
        if (!ActivityLifecycleManager.getInstance().isAppForeground()
                && recorderType == AudioRecorderType.BUILD_IN) {
            return false;
        }
        return true;
    }

    /**
     * 开始录音。
     *
     * @param breakForeground false 界面处于前台才能进行录音 | true 不判断，直接录音
     */
    public void startRecordIfAllowed(boolean breakForeground) {
        if (canStartRecord(breakForeground)) {
            Logger2.tag(TAG).d("startRecord() success");
            currentRecorder.startRecord();
        } else {
            Logger2.tag(TAG).d("startRecord() return");
        }
    }

    @Override
    public void stopRecord() {
        Logger2.tag(TAG).d("stopRecord()");
        // Stopping is not gated and reaches only the current recorder.
        currentRecorder.stopRecord();
    }

    /**
     * 切换录音的实现类
     *
     * @param type 录音实现类的类型
     */
    public synchronized void switchRecorder(AudioRecorderType type) {
        Logger2.tag(TAG).d("switchAudioRecorder, type = " + type);
        if (currentRecorder != null) {
            // The old recorder is stopped even when the type does not change, so switching from
            // BUILD_IN to BUILD_IN ends any recording and keeps the built-in recorder current.
            currentRecorder.stopRecord();
        }
        recorderType = type;
        if (type == AudioRecorderType.BUILD_IN) {
            currentRecorder = buildInRecorder;
        } else {
            currentRecorder = pcmRecorder;
        }
    }

    /**
     * 输入pcm格式数据。
     *
     * @param data 音频数据，格式为pcm
     */
    public void writeData(byte[] data) {
        // Data is dropped while the built-in recorder is current.
        if (currentRecorder instanceof PcmAudioRecorderImpl) {
            ((PcmAudioRecorderImpl) currentRecorder).writeData(data);
        }
    }

    @Override
    public void addRecorderListener(IRecorderListener listener) {
        // Registering on both recorders keeps a listener attached across switchRecorder calls.
        buildInRecorder.addRecorderListener(listener);
        pcmRecorder.addRecorderListener(listener);
    }

    @Override
    public void removeRecorderListener(IRecorderListener listener) {
        buildInRecorder.removeRecorderListener(listener);
        pcmRecorder.removeRecorderListener(listener);
    }

    @Override
    public void startRecord() {
        // Callers of the base startRecord get the foreground check; startRecordIfAllowed(true)
        // skips it.
        startRecordIfAllowed(false);
    }

    /**
     * 获取当前录音类
     *
     * @return 当前录音类
     */
    public BaseAudioRecorder getCurrentRecorder() {
        return currentRecorder;
    }

    /**
     * 添加录音pcm数据状态变化回调。
     *
     * @param listener 录音数据状态变化回调
     */
    public void addRecordStatusListener(final PcmAudioRecorderImpl.IRecordStatusListener listener) {
        ((PcmAudioRecorderImpl) pcmRecorder).addRecordStatusListener(listener);
    }

    /**
     * 移除录音pcm数据状态变化回调。
     *
     * @param listener 录音数据状态变化回调
     */
    public void removeRecordStatusListener(final PcmAudioRecorderImpl.IRecordStatusListener listener) {
        ((PcmAudioRecorderImpl) pcmRecorder).removeRecordStatusListener(listener);
    }

    /**
     * Shares the lock with switchRecorder, so it waits for any switch in progress.
     */
    public synchronized AudioRecorderType getRecorderType() {
        return recorderType;
    }
}
