/*
 * Listens for Bluetooth SCO audio broadcasts from both AudioManager and the headset profile, and
 * logs each state change. Only the AudioManager SCO-connected state triggers work: it hands
 * PlaybackStarter to DefaultSettingListener.execute. When PlaybackStarter runs, it adds a playback
 * listener that calls DefaultSettingListener.startConnected once playback completes.
 * registerReceiver subscribes the instance on the application context.
 */
package com.baidu.duer.superapp.bt.receiver

import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

import com.baidu.connection.DefaultSettingListener
import com.baidu.duer.superapp.bt.manager.BtLogger
import com.baidu.duer.superapp.bt.utils.PlaybackController
import com.baidu.duer.superapp.core.BaseApplication

class BtScoReceiver : BroadcastReceiver(){
    public var handler: Handler? = null
    override fun onReceive(context: Context, intent: Intent) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        val action = intent.action
        BtLogger.instance.i("BtScoReceiver " + action)
        try {
            if (action == AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED) {
                // An absent extra yields -1, which none of the branches handles, so only the
                // action log is written.
                val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                when (state) {
                    AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                        BtLogger.instance.i("SCO STATE_AUDIO_CONNECTED ")
                        // Hands work to DefaultSettingListener.execute instead of acting here;
                        // because PlaybackStarter is a singleton object, each connected broadcast
                        // submits the same runnable.
                        DefaultSettingListener.instance.execute(PlaybackStarter)
                    }
                    AudioManager.SCO_AUDIO_STATE_CONNECTING ->
                        BtLogger.instance.i("SCO STATE_AUDIO_CONNECTING")
                    AudioManager.SCO_AUDIO_STATE_DISCONNECTED ->
                        BtLogger.instance.i("SCO STATE_AUDIO_DISCONNECTED ")
                }
            } else if (intent.action == BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED) {
                // Headset-profile audio states are only logged; nothing else follows from them
                // here.
                val state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1)
                when (state) {
                    BluetoothHeadset.STATE_AUDIO_DISCONNECTED ->
                        BtLogger.instance.i("BluetoothProfile SCO STATE_AUDIO_DISCONNECTED ")
                    BluetoothHeadset.STATE_AUDIO_CONNECTING ->
                        BtLogger.instance.i("BluetoothProfile SCO STATE_AUDIO_CONNECTING")
                    BluetoothHeadset.STATE_AUDIO_CONNECTED ->
                        BtLogger.instance.i("BluetoothProfile SCO STATE_AUDIO_CONNECTED ")
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while handling the broadcast are logged rather than propagated out
            // of onReceive.
            BtLogger.instance.i("BtScoReceiver SCO e = " + e.toString())
        }
    }



    object PlaybackStarter: Runnable {

        /**
         * Each run registers a fresh anonymous listener with the player; when playback completes,
         * that listener calls startConnected on DefaultSettingListener.
         */
        override fun run() {
            PlaybackController.instance.player.addListener(object :
                    PlaybackController.PlaybackListener {
                override fun onPlayCompleted() {
                    BtLogger.instance.i("onPlayCompleted startConnected")
                    DefaultSettingListener.instance.startConnected()
                }
            })
        }
    }

    /**
     * 将{@link BtScoReceiver}注册到系统中
     */

    public fun registerReceiver() {
        // Subscribes to exactly the two actions that onReceive distinguishes.
        val filter = IntentFilter()
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)

        // Registration uses the application context, so unregistering must also go through
        // BaseApplication.appContext, as BluetoothService does.
        BaseApplication.appContext.registerReceiver(this, filter)
    }

}
