/*
 * Connects the wake-up API to a separate KittWakeUpService through its IKittWakeUp binder
 * interface, sends recorder audio to it, and reposts its callbacks onto the main thread.
 * initWakeup binds to and starts the service. onServiceConnected stores the proxy, registers for
 * binder death, registers the listener, and pushes the inherited wakeUpConfig and the cached
 * one-shot flag. startWakeup attaches the recorder listener, so each onData chunk goes out through
 * sendAudioData, and stopWakeup detaches it. Calls made before the connection only update local or
 * base-class state, because every remote call first checks the proxy for null. release undoes each
 * step and stops the service.
 */
package com.baidu.duer.dcs.api.wakeup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.baidu.duer.dcs.api.recorder.BaseAudioRecorder;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

/**
 * 大黄蜂本地唤醒实现类
 */
@KeepClassAll
public class KittWakeUpServiceImpl extends BaseWakeup {

    private static final String TAG = "KittWakeUpServiceImpl";

    private Context context;

    /**
     * Bound to the main looper. Wake-up results and binder death arrive on binder threads and are
     * reposted here, so every fire* call runs on the main thread. release clears anything still
     * queued.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private BaseAudioRecorder audioRecorder;
    /**
     * Cached so that a value set before the service connects is still applied in
     * onServiceConnected.
     */
    private boolean isOneShot = false;
    /**
     * Null until onServiceConnected runs. Each remote call is guarded by a null check, so calls
     * made earlier are skipped rather than queued.
     */
    private IKittWakeUp kittWakeUpAidl;
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // For an in-process service asInterface returns the local object; otherwise it returns
            // a proxy.
            kittWakeUpAidl = IKittWakeUp.Stub.asInterface(service);
            try {
                // Death is linked first so that a crash during the following calls is still
                // reported. The listener is registered before initWakeup so that any init result
                // the service reports through it has a receiver.
                service.linkToDeath(mDeathRecipient, 0);
                kittWakeUpAidl.registerWakeUpListener(wakeUpListener);
                kittWakeUpAidl.initWakeup(wakeUpConfig);
                kittWakeUpAidl.setSupportOneShot(isOneShot);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            LogUtil.dc(TAG, "onServiceConnected ok");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.dc(TAG, "onServiceDisconnected");
        }
    };

    /**
     * Holds the result of bindService. release unbinds only when this is true, because unbinding a
     * connection that was never bound throws.
     */
    private boolean isBound = false;
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            LogUtil.ecf(TAG, "binderDied");
            if (kittWakeUpAidl == null) {
                return;
            }
            kittWakeUpAidl.asBinder().unlinkToDeath(mDeathRecipient, 0);

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    fireOnWakeUpFailed(new DcsErrorCode(80001, "kitt service binderDied" +
                            " and will be reboot"), null);
                }
            });

        }
    };
    /**
     * These stub methods run on binder threads; each one only reposts the matching fire* call, and
     * captured values are declared final so the Runnable can use them.
     */
    private IWakeUpListener wakeUpListener = new IWakeUpListener.Stub() {

        @Override
        public void onInitWakeUpFailed(final String errorMessage) throws RemoteException {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    fireOnInitWakeUpFailed(errorMessage);
                }
            });
        }

        @Override
        public void onInitWakeUpSucceed() throws RemoteException {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    fireOnInitWakeUpSucceed();
                }
            });
        }

        @Override
        public void onWakeUpSucceed(final WakeUpWord wakeUpWord) throws RemoteException {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    fireOnWakeUpSucceed(wakeUpWord);
                }
            });
        }
    };

    private BaseAudioRecorder.IRecorderListener recorderListener =
            new BaseAudioRecorder.SimpleRecorderListener() {

                @Override
                public void onData(byte[] data) {
                    try {
                        if (kittWakeUpAidl != null && kittWakeUpAidl.asBinder().isBinderAlive()) {
                            kittWakeUpAidl.sendAudioData(data);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * 构造方法
     *
     */
    public KittWakeUpServiceImpl(BaseAudioRecorder audioRecorder) {
        // Uses the context from SystemServiceManager, which takes the same path as the
        // two-argument constructor.
        this(SystemServiceManager.getAppContext(), audioRecorder);
    }

    /**
     * 构造方法
     *
     * @param audioRecorder
     */
    public KittWakeUpServiceImpl(Context context, BaseAudioRecorder audioRecorder) {
        // The application context keeps the binding and the started service independent of any
        // Activity's lifecycle; a null context fails here.
        this.context = context.getApplicationContext();
        this.audioRecorder = audioRecorder;
    }

    /**
     * 初始化本地唤醒
     *
     * @param wakeUpConfig 初始化数据的Model
     */
    @Override
    public void initWakeup(WakeUpConfig wakeUpConfig) {
        super.initWakeup(wakeUpConfig);
        LogUtil.dc(TAG, "initWakeup");
        Intent start_intent = new Intent();
        start_intent.
                setComponent(new ComponentName(context, KittWakeUpService.class.getName()));
        // BIND_IMPORTANT without BIND_AUTO_CREATE does not create the service. The startService
        // call below is what starts it and so lets onServiceConnected fire, and it also keeps the
        // service alive apart from the binding.
        isBound = context.bindService(start_intent, mServiceConnection, Context.BIND_IMPORTANT);
        context.startService(start_intent);
    }

    /**
     * 释放唤醒相关资源
     */
    @Override
    public void release() {
        // The steps run in this order: stop audio input, drop queued main-thread callbacks, tear
        // down the remote side, unbind, and finally stop the started service.
        super.release();
        if (audioRecorder != null) {
            audioRecorder.removeRecorderListener(recorderListener);
        }
        // A null token removes every pending Runnable on this handler, so no wake-up or failure
        // event is delivered after release.
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (kittWakeUpAidl != null) {
                kittWakeUpAidl.asBinder().unlinkToDeath(mDeathRecipient, 0);
                kittWakeUpAidl.release();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Unregistering is skipped on a dead binder, because that call could only fail.
        if (kittWakeUpAidl != null && kittWakeUpAidl.asBinder().isBinderAlive()) {
            try {
                kittWakeUpAidl.unRegisterWakeUpListener(wakeUpListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mServiceConnection != null && isBound) {
            try {
                context.unbindService(mServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isBound = false;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, KittWakeUpService.class.getName()));
        // Unbinding alone does not stop a service that was started with startService, so it is
        // stopped explicitly.
        context.stopService(intent);
        LogUtil.dc(TAG, "release");
    }

    /**
     * 设置高灵敏度
     *
     * @param sensitivity 高灵敏度
     */
    @Override
    public void setHighSensitivity(String sensitivity) {
        // Base-class state is updated even when the service is not connected yet; the remote value
        // is pushed only if the proxy exists.
        super.setHighSensitivity(sensitivity);
        try {
            if (kittWakeUpAidl != null) {
                kittWakeUpAidl.setHighSensitivity(sensitivity);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置灵敏度
     *
     * @param sensitivity 灵敏度
     */
    @Override
    public void setSensitivity(String sensitivity) {
        super.setSensitivity(sensitivity);
        try {
            if (kittWakeUpAidl != null) {
                kittWakeUpAidl.setSensitivity(sensitivity);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否支持单次唤醒词
     * @param isOneShot
     */
    @Override
    public void setSupportOneShot(boolean isOneShot){
        try {
            // Stored before the remote call so that onServiceConnected reapplies it; the stored
            // value is kept even if the remote call throws.
            this.isOneShot = isOneShot;
            if (kittWakeUpAidl != null){
                kittWakeUpAidl.setSupportOneShot(isOneShot);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始唤醒
     */
    @Override
    public void startWakeup() {
        LogUtil.dc(TAG, "startWakeup");
        if (audioRecorder != null) {
            // The recorder listener is added even before the connection exists; onData drops
            // chunks until the proxy is available.
            audioRecorder.addRecorderListener(recorderListener);
        }
        try {
            if (kittWakeUpAidl != null) {
                kittWakeUpAidl.startWakeup();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止唤醒
     */
    @Override
    public void stopWakeup(IStopWakeupListener listener) {
        // The recorder is detached before the remote stop so that no chunk is sent after it. The
        // listener is notified synchronously whether or not the remote call succeeded.
        if (audioRecorder != null) {
            audioRecorder.removeRecorderListener(recorderListener);
        }
        try {
            if (kittWakeUpAidl != null) {
                kittWakeUpAidl.stopWakeup();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onStopWakeup();
        }
        LogUtil.dc(TAG, "stopWakeup");
    }

}
