package com.baidu.duer.superapp.bt.manager

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import com.baidu.duer.superapp.bt.interfaces.DuerDialogStateListener
import android.app.AppGlobals

/**
 * Voice over the Bluetooth headset: opens and closes the SCO audio link, knows the connected
 * headset, and starts the voice dialog that records through it.
 */
class UsbWrapper private constructor() {

    @Volatile
    private var running = false

    @Volatile
    private var dialogActive = false

    private var headset: BluetoothHeadset? = null

    private val context: Context?
        get() = AppGlobals.getInitialApplication()

    private val audioManager: AudioManager?
        get() = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    /**
     * Connects to the headset profile, so getConnectedDevice can answer.
     */
    fun init() {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        val context = context ?: return
        try {
            adapter.getProfileProxy(
                context,
                object : BluetoothProfile.ServiceListener {
                    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                        headset = proxy as? BluetoothHeadset
                    }

                    override fun onServiceDisconnected(profile: Int) {
                        headset = null
                    }
                },
                BluetoothProfile.HEADSET
            )
        } catch (e: SecurityException) {
            BtLogger.instance.i("UsbWrapper init e = $e")
        }
    }

    fun setRunning(running: Boolean) {
        this.running = running
        if (!running) {
            dialogActive = false
        }
    }

    fun isDialogActive(): Boolean = dialogActive

    /**
     * Starts a voice dialog: the SCO link opens, and recording starts once it is up.
     */
    fun startDialog() {
        dialogActive = true
        startBluetoothSco()
    }

    fun startBluetoothSco() {
        val manager = audioManager ?: return
        BtLogger.instance.i("UsbWrapper startBluetoothSco")
        manager.mode = AudioManager.MODE_IN_COMMUNICATION
        manager.startBluetoothSco()
        manager.isBluetoothScoOn = true
    }

    fun stopBluetoothSco() {
        val manager = audioManager ?: return
        BtLogger.instance.i("UsbWrapper stopBluetoothSco")
        manager.isBluetoothScoOn = false
        manager.stopBluetoothSco()
        manager.mode = AudioManager.MODE_NORMAL
        dialogActive = false
    }

    /**
     * The headset connected over the headset profile, or null.
     */
    fun getConnectedDevice(): BluetoothDevice? {
        return try {
            headset?.connectedDevices?.firstOrNull()
        } catch (e: SecurityException) {
            null
        }
    }

    /** Goes on listening in the running dialog. */
    fun startListening() {
        if (!running) return
        dialogActive = true
        DialogStateListenerRegistry.instance.notifyDialogStateChanged(
            DuerDialogStateListener.DuerDialogState.LISTENING
        )
    }

    /** Starts a new recording of the dialog. */
    fun startRecording() {
        if (!running) return
        dialogActive = true
        DialogStateListenerRegistry.instance.notifyDialogStateChanged(
            DuerDialogStateListener.DuerDialogState.LISTENING
        )
    }

    companion object {
        @JvmStatic
        val instance: UsbWrapper by lazy { UsbWrapper() }
    }
}
