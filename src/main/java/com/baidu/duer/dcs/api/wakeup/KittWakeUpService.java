/*
 * Hosts snowboy hotword detection behind a binder interface so callers reach the engine across
 * process boundaries. Clients register listeners, call initWakeup to copy the model files and
 * build the detector, stream audio through sendAudioData into an unbounded queue, and call
 * startWakeup to start a decode thread reading that queue. Initialization results and each
 * detection are broadcast to every registered listener through a RemoteCallbackList. The stub
 * methods share the detector, queue, thread and config fields with the service's private helpers,
 * and startWakeup starts a thread only once a detector exists.
 */
package com.baidu.duer.dcs.api.wakeup;

import ai.kitt.snowboy.SnowboyDetect;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.baidu.duer.dcs.util.util.DcsGlobalConfig;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.WakeUpSensitivityUtil;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 运行在唤醒进程的远程服务
 */

public class KittWakeUpService extends Service {

    private static final String TAG = "KittWakeUpService";
    /**
     * Kept so release can cancel a copy that is still running.
     */
    private KittWakeUpCopy kittWakeUpCopy;
    /**
     * Null until a copy succeeds and again after release; startWakeup uses the null to skip
     * starting the decode thread.
     */
    private SnowboyDetect detector;

    /**
     * 音频队列
     */
    private LinkedBlockingDeque<byte[]> linkedBlockingDeque = new LinkedBlockingDeque<>();

    /**
     * 通过handler 执行唤醒回调
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 解码线程
     */
    private KittWakeUpDecodeThread wakeUpDecodeThread;

    /**
     * Set by release and cleared by initWakeup; volatile so a copy success reported after release
     * sees it and builds no detector.
     */
    private volatile boolean isReleased;

    /**
     * Set by initWakeup and read by getWakeUpArray; null before the first initWakeup.
     */
    public WakeUpConfig mWakeUpConfig;
    /**
     * 保存注册过的 listener，待触发唤醒后循环调用
     */
    private RemoteCallbackList<IWakeUpListener> wakeUpListenerRemoteCallbackList
            = new RemoteCallbackList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same stub, so all clients share one detector, one audio queue and
        // one listener list.
        return stub;
    }

    /**
     * Binder calls normally run on binder pool threads, so these methods can run concurrently with
     * each other and with the decode thread.
     */
    private IKittWakeUp.Stub stub = new IKittWakeUp.Stub() {
        @Override
        public void initWakeup(final WakeUpConfig wakeUpConfig) throws RemoteException {
            mWakeUpConfig = wakeUpConfig;
            // Cleared before the copy starts so a success from this call is not discarded because
            // of an earlier release.
            isReleased = false;
            kittWakeUpCopy = new KittWakeUpCopy(KittWakeUpService.this, wakeUpConfig);
            kittWakeUpCopy.copy(new KittWakeUpCopy.IStoreListener() {
                @Override
                public void onFailed(String errorMsg) {
                    LogUtil.ic(TAG, "copy onFailed:" + errorMsg);
                    // Only listeners already registered hear this failure; ones registered later
                    // do not get it replayed.
                    fireOnInitWakeUpFailed(errorMsg);
                }

                @Override
                public void onSucceed(String commonPath, String modelPath) {
                    if (isReleased) {
                        LogUtil.dc(TAG, "copy ok but isReleased is true  return!");
                        return;
                    }

                    LogUtil.dc(TAG, "copy onSucceed commonPath:" + commonPath);
                    LogUtil.dc(TAG, "copy onSucceed umdlPath:" + modelPath);
                    // Builds the engine from the copied files; sensitivities are applied only when
                    // non-null and gain only when positive, so a gain of 0 or less is never passed
                    // on.
                    detector = new SnowboyDetect(commonPath, modelPath);
                    if (wakeUpConfig.getSensitivity() != null) {
                        detector.SetSensitivity(wakeUpConfig.getSensitivity());
                    }

                    if (wakeUpConfig.getHighSensitivity() != null) {
                        detector.SetHighSensitivity(wakeUpConfig.getHighSensitivity());
                    }

                    if (wakeUpConfig.getAudioGain() > 0) {
                        detector.SetAudioGain(wakeUpConfig.getAudioGain());
                    }
                    detector.ApplyFrontend(true);
                    fireOnInitWakeUpSucceed();
                }
            });
        }

        @Override
        public void release() throws RemoteException {
            // Unlike stopWakeup, release stops and joins the decode thread and frees the native
            // detector, so initWakeup must run again before startWakeup can detect.
            isReleased = true;
            if (kittWakeUpCopy != null) {
                kittWakeUpCopy.cancelCopy();
            }
            if (wakeUpDecodeThread != null) {
                try {
                    wakeUpDecodeThread.stopWakeUp();
                    wakeUpDecodeThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (detector != null) {
                detector.delete();
                detector = null;
            }

        }

        @Override
        public void setHighSensitivity(String highSensitivity) throws RemoteException {
            if (WakeUpSensitivityUtil.isValidSensitivity(highSensitivity)) {
                if (detector != null) {
                    detector.SetHighSensitivity(highSensitivity);
                }
            } else {
                // Invalid formats throw RuntimeException; a valid value is applied only when a
                // detector exists, and nothing here stores it for a detector built later.
                throw new RuntimeException("Invalid highSensitivity format");
            }
        }

        @Override
        public void setSensitivity(String sensitivity) throws RemoteException {
            // Same rule as setHighSensitivity: invalid formats throw, and only an existing
            // detector is updated.
            if (WakeUpSensitivityUtil.isValidSensitivity(sensitivity)) {
                if (detector != null) {
                    detector.SetSensitivity(sensitivity);
                }
            } else {
                throw new RuntimeException("Invalid sensitivity format");
            }
        }

        @Override
        public void startWakeup() throws RemoteException {
            LogUtil.dc(TAG, "startWakeup ok");
            linkedBlockingDeque.clear();
            // A running thread keeps its detector and queue, so a repeated start only empties the
            // queue.
            if (wakeUpDecodeThread != null && wakeUpDecodeThread.isStart()) {
                LogUtil.dc(TAG, "wakeup wakeUpDecodeThread  is Started !");
                return;
            }
            if (detector != null) {
                wakeup();
            }

        }

        @Override
        public void stopWakeup() throws RemoteException {
            LogUtil.dc(TAG, "wakeup stopWakeup!");
            // There is no recorder to detach here; queued audio is discarded, but sendAudioData
            // keeps adding chunks after stop.
            stopWakeupInternal();
        }

        @Override
        public void registerWakeUpListener(IWakeUpListener wakeUpListener) throws
                RemoteException {
            // RemoteCallbackList ignores a second registration of the same binder and drops
            // listeners whose process dies.
            wakeUpListenerRemoteCallbackList.register(wakeUpListener);
        }

        @Override
        public void sendAudioData(byte[] audios) throws RemoteException {
            // The deque is unbounded, so add never fails for capacity; chunks sent while no decode
            // thread runs stay queued until the next startWakeup or stopWakeup clears them.
            linkedBlockingDeque.add(audios);
        }

        @Override
        public void setSupportOneShot(boolean isOneShot) throws RemoteException {
            // Writes a static flag in this process only, so it affects code reading
            // DcsGlobalConfig here, not in the caller's process.
            DcsGlobalConfig.isOneshot = isOneShot;
        }

        @Override
        public void unRegisterWakeUpListener(IWakeUpListener wakeUpListener) throws
                RemoteException {
            wakeUpListenerRemoteCallbackList.unregister(wakeUpListener);
        }
    };

    private void fireOnInitWakeUpFailed(String errorMsg) {
        // beginBroadcast snapshots the registered listeners and must be paired with
        // finishBroadcast; a listener call that throws RemoteException, such as for a dead client,
        // is logged and the loop goes on with the rest.
        int n = wakeUpListenerRemoteCallbackList.beginBroadcast();
        for (int i = 0; i < n; i++) {
            IWakeUpListener wakeUpListener = wakeUpListenerRemoteCallbackList.getBroadcastItem(i);
            if (wakeUpListener != null) {
                try {
                    wakeUpListener.onInitWakeUpFailed(errorMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        }
        wakeUpListenerRemoteCallbackList.finishBroadcast();
    }

    private void fireOnInitWakeUpSucceed() {
        int n = wakeUpListenerRemoteCallbackList.beginBroadcast();
        for (int i = 0; i < n; i++) {
            IWakeUpListener wakeUpListener = wakeUpListenerRemoteCallbackList.getBroadcastItem(i);
            if (wakeUpListener != null) {
                try {
                    wakeUpListener.onInitWakeUpSucceed();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        }
        wakeUpListenerRemoteCallbackList.finishBroadcast();
    }

    private void fireOnWakeUpSucceed(WakeUpWord wakeUpWord) {
        int n = wakeUpListenerRemoteCallbackList.beginBroadcast();
        for (int i = 0; i < n; i++) {
            IWakeUpListener wakeUpListener = wakeUpListenerRemoteCallbackList.getBroadcastItem(i);
            if (wakeUpListener != null) {
                try {
                    wakeUpListener.onWakeUpSucceed(wakeUpWord);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        }
        wakeUpListenerRemoteCallbackList.finishBroadcast();
    }

    private void startDecodeThread() {
        // Reached only when detector is non-null, so initWakeup has already set mWakeUpConfig,
        // which getWakeUpArray reads.
        wakeUpDecodeThread = new KittWakeUpDecodeThread(linkedBlockingDeque, detector, getWakeUpArray(), handler);

        wakeUpDecodeThread.setWakeUpListener(new KittWakeUpDecodeThread.IWakeUpListener() {
            @Override
            public void onWakeUpSucceed(final WakeUpWord wakeUpWord) {
                // The detection is broadcast directly on whatever thread reports it, without
                // passing through handler.
                fireOnWakeUpSucceed(wakeUpWord);
            }
        });

        wakeUpDecodeThread.startWakeUp();

    }

    private void stopWakeupInternal() {
        if (wakeUpDecodeThread != null) {
            wakeUpDecodeThread.stopWakeUp();
        }
        linkedBlockingDeque.clear();
        // Clears any messages pending on the main-looper handler, the same handler passed to the
        // decode thread.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 等待旧的解码线程结束后启动新的解码线程
     */
    private void wakeup() {
        LogUtil.dc(TAG, "wakeup startWakeup  startDecodeThread !");
        // Only joins the old thread: startWakeup reaches here only when that thread is not
        // started, so the join waits for it to finish before a new one reads the shared queue; the
        // finally block starts the new thread even if the join is interrupted.
        if (wakeUpDecodeThread != null) {
            try {
                wakeUpDecodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                startDecodeThread();
            }

        } else {
            startDecodeThread();
        }
    }

    public SparseArray<WakeUpWord> getWakeUpArray() {
        SparseArray<WakeUpWord> sparseArray = new SparseArray<>();
        // Keys each word by its index; words with indexes 1 and 2 give two entries, while two
        // words with index 1 leave only the later one.
        for (WakeUpWord wakeUpWord : mWakeUpConfig.getWakeUpWords()) {
            sparseArray.put(wakeUpWord.getIndex(), wakeUpWord);
        }
        return sparseArray;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters all listeners, then ends this whole process, so no detector or decode thread
        // outlives the service.
        wakeUpListenerRemoteCallbackList.kill();
        Process.killProcess(Process.myPid());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed, if it
        // had been started.
        return Service.START_STICKY;
    }
}
