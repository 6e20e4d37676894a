/*
 * Drives Bluetooth voice interaction as a service: a wake-up word requests SCO, and once
 * DefaultSettingListener reports a connection the service starts listening or recording through
 * UsbWrapper. It mirrors dialog states into the integer currentState. Recording ends, by stopping
 * SCO and the SDK recorder, when the dialog enters THINKING, goes from LISTENING to IDLE, or the
 * SDK reports an error. onCreate registers the listeners and the BtScoReceiver, marks UsbWrapper
 * running and initializes it; onDestroy reverses those registrations.
 */
package com.baidu.duer.superapp.bt.service

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import com.baidu.connection.DefaultSettingListener
import com.baidu.duer.dcs.framework.internalapi.IErrorListener
import com.baidu.duer.dcs.util.DcsErrorCode
import com.baidu.duer.superapp.bt.manager.BtLogger
import com.baidu.duer.superapp.bt.manager.DialogStateListenerRegistry
import com.baidu.duer.superapp.bt.manager.UsbWrapper
import com.baidu.duer.superapp.bt.manager.WakeupListenerRegistry
import com.baidu.duer.superapp.bt.interfaces.DuerDialogStateListener
import com.baidu.duer.superapp.bt.interfaces.WakeupListener
import com.baidu.duer.superapp.bt.receiver.BtScoReceiver
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.utils.NotificationHelper
import component.AppComponentHolder

class BluetoothService: Service() {
    private val TAG = "bt_tag"
    /**
     * 未启动录音
     */
    private val idleState = 0
    /**
     * 录音前的监听状态
     */
    private val listeningState = 1
    /**
     * 播放语音状态
     */
    private  val speakingState = 2

    /**
     * 录音后的识别状态
     */
    private   val thinkingState = 3

    /**
     * 监听SCO连接是否完成
     */
    private var scoReceiver: BtScoReceiver? = null

    /**
     * 录音状态
     */
    private var currentState = idleState

    /**
     * 唤醒词监听
     */
    private val wakeupListener = object : WakeupListener {
        override fun onWakeup() {
            BtLogger.instance.i(TAG,"process-time  onWakeup playNotify")
            val dcsManager = AppComponentHolder.getInstance()
            dcsManager.dcsSdk.setWakeupTriggered(true)
            // scoRequested is set before startBluetoothSco is called, so the flag is in place
            // before any SCO state broadcast can arrive.
            DefaultSettingListener.instance.scoRequested = true
            UsbWrapper.instance.startBluetoothSco()
        }
    }

    /**
     * 录音状态监听
     */
    public val dialogStateListener :DuerDialogStateListener = object :
        DuerDialogStateListener {
        override fun onDialogStateChanged(state: DuerDialogStateListener.DuerDialogState) {
            when (state) {
                DuerDialogStateListener.DuerDialogState.IDLE -> {
                    BtLogger.instance.i(TAG,"DuerDialogState IDLE")
                    // Recording is stopped on IDLE only when coming straight from LISTENING; from
                    // THINKING, stopRecord already ran on entering that state.
                    if (currentState == listeningState) {
                        stopRecord()
                    }
                    currentState = idleState
                }
                DuerDialogStateListener.DuerDialogState.LISTENING -> {
                    BtLogger.instance.i(TAG,"DuerDialogState LISTENING")
                    currentState = listeningState
                }
                DuerDialogStateListener.DuerDialogState.THINKING -> {
                    BtLogger.instance.i(TAG,"DuerDialogState THINKING stopBluetoothSCO")
                    // Entering THINKING ends recording and releases SCO through stopRecord,
                    // whatever the previous state was.
                    stopRecord()
                    currentState = thinkingState
                }
                // SPEAKING only updates the state; SCO and recording are left as they are.
                DuerDialogStateListener.DuerDialogState.SPEAKING ->
                   currentState = speakingState
            }
        }
    }


    /**
     * 发生错误时调用
     */
    public val errorListener: IErrorListener = object :
        IErrorListener {
        override fun onErrorCode(errorCode: DcsErrorCode?) {
            BtLogger.instance.i("BluetoothService onErrorCode stopRecord")
            // Every reported error stops recording, whatever the code, including a null code.
            stopRecord()
        }
    }

    override fun onCreate() {
        // On Android O and later the notification helper starts before super.onCreate; the
        // matching stopForeground in onDestroy is limited to the same versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.startNotification(this)
        }
        super.onCreate()

        //连接蓝牙后的初始化操作
        DefaultSettingListener.instance.addConnectedListener(object : DefaultSettingListener.ConnectedListener {
            override fun onConnected() {
                // startRecord is passed to DefaultSettingListener.execute rather than called
                // directly, so it runs wherever that executor runs it.
                DefaultSettingListener.instance.execute(object : Runnable {
                    override fun run() {
                        startRecord()
                    }
                })
            }
        })

        UsbWrapper.instance.setRunning(true)
        // The receiver is kept in a field so that onDestroy can unregister the same instance.
        scoReceiver = BtScoReceiver()


        DialogStateListenerRegistry.instance.addListener(dialogStateListener)
        scoReceiver!!.registerReceiver()
        WakeupListenerRegistry.instance.addListener(wakeupListener)
        // An exception while reaching the SDK is ignored so onCreate still reaches
        // UsbWrapper.init; the error listener then stays unregistered.
        try {
            val dcsManager = AppComponentHolder.getInstance()
            dcsManager.dcsSdk.addErrorListener(errorListener)
        }catch (e:Exception){
        }

        // init runs last, after every listener and the receiver are in place.
        UsbWrapper.instance.init()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        BtLogger.instance.i(TAG,"onStartCommand")
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start request arrives.
        return START_NOT_STICKY
    }

    /**
     * 开始交互录音
     */
    private fun startRecord() {
        // Without a connected device, nothing is started.
        if (UsbWrapper.instance.getConnectedDevice() == null) {
            return
        }
        BtLogger.instance.i("startRecord " + currentState)
        // Example: if the connection completes while the dialog is LISTENING, currentState is 1
        // and startListening is used; with 0, 2 or 3, startRecording is used instead.
        if (currentState == listeningState) {
            UsbWrapper.instance.startListening()
        } else {
            UsbWrapper.instance.startRecording()
        }
    }

    /**
     * 结束交互录音
     */
    private fun stopRecord() {
        // Both SCO and the SDK recorder are left alone when no device is connected, so stopRecord
        // does nothing then.
        if (UsbWrapper.instance.getConnectedDevice() == null) {
            return
        }

        // SCO is stopped before the SDK recorder.
        UsbWrapper.instance.stopBluetoothSco()
        BtLogger.instance.i("BluetoothService stopRecord")
        val dcsManager = AppComponentHolder.getInstance()
        dcsManager.dcsSdk.stopRecord()
    }

    override fun onDestroy() {
        super.onDestroy()
        UsbWrapper.instance.setRunning(false)

        DialogStateListenerRegistry.instance.removeListener(dialogStateListener)

        // All later cleanup shares this one try block, so if unregisterReceiver throws, the
        // wake-up and error listeners stay registered, stopForeground is skipped, and the
        // exception is only logged.
        try {
            // BtScoReceiver未注册时调用该方法，会崩溃
            BaseApplication.appContext.unregisterReceiver(scoReceiver)
            WakeupListenerRegistry.instance.removeListener(wakeupListener)
            val dcsManager = AppComponentHolder.getInstance()
            dcsManager.dcsSdk.removeErrorListener(errorListener)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true)
            }
        } catch (e: Exception) {
            BtLogger.instance.i(TAG,"BluetoothService onStartCommand exception = " + e.toString())
        }

    }

}
