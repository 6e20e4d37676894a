/*
 * Holds the shared switches that decide whether phone-side wakeup may run, and turns EventBus
 * events and device-selection callbacks into calls to the subclass's startWakeupAndRecord or
 * stopWakeupAndRecord. A caller gets an instance from createProcessor, calls init to subscribe to
 * the bus and the connection manager, and calls release to undo both. startWakeup and stopWakeup
 * forward to the DCS manager only once the component holder reports it is initialised, so earlier
 * calls are dropped, not queued. Each subclass defines canWakeup and uses isRunning to keep
 * repeated starts and stops from acting twice.
 */
package com.baidu.duer.superapp.device.runtime.wakeup

import component.AppComponentHolder
import com.baidu.duer.dma.DmaDevice
import com.baidu.duer.dma.protocol.Dma
import com.baidu.duer.superapp.core.dcs.audiorecord.SuperAudioRecorderImpl
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.device.DefaultDeviceListener
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.event.CheckableEvent
import com.baidu.duer.superapp.device.util.DeviceUtils2
import event.InitWakeUpSucceedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.Logger2

abstract class AbsPhoneWakeupProcessor constructor(open val device: DmaDevice?) : DefaultDeviceListener() {

    /**
     * Main wakeup switch; subclasses load its starting value from preferences in their init
     * blocks, and a type-0 CheckableEvent changes it.
     */
    var mWakeupIsOpen: Boolean = false

    /**
     * True while a telephone call has paused audio; it is cleared again by PLAY_TELEPHONE.
     */
    var mIsCalling: Boolean = false

    /**
     * True while the selected device has this processor's productId; it starts true so wakeup can
     * begin before any selection callback.
     */
    var mIsSelectDevice = true

    /**
     * Marks that a start has run without a matching stop; it is read outside the synchronized
     * start and stop methods, hence volatile.
     */
    @Volatile
    var isRunning = false

    var mIsBackgroundWakeup = false

    abstract val canWakeup: Boolean

    /**
     * Resolved on first use, so the DCS manager must exist by then; the cast throws
     * ClassCastException if the recorder is of another type.
     */
    val mSuperAudioRecorderImpl: SuperAudioRecorderImpl by lazy {
        AppComponentHolder.getInstance().getDcsManager().getAudioRecorder() as SuperAudioRecorderImpl
    }

    open fun init() {
        // EventBus throws if the same subscriber registers twice, so this guard lets init run
        // again safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        DeviceConnectionManager.getInstance().addDeviceListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onAudioControlEvent(event: AudioControlEvent?) {
        if (event == null) {
            return
        }
        // Only the two telephone events matter; any other type is ignored.
        when (event.eventType) {
            AudioControlEvent.EventType.PAUSE_TELEPHONE -> {
                mIsCalling = true
                stopWakeupAndRecord()
            }
            AudioControlEvent.EventType.PLAY_TELEPHONE -> {
                mIsCalling = false
                startWakeupAndRecord()
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onInitWakeUpSucceedEvent(event: InitWakeUpSucceedEvent?) {
        Logger2.tag(TAG).log("onInitWakeUpSucceedEvent")
        if (canWakeup) {
            startWakeupAndRecord()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onWakeupInRecordSwitchEvent(eventInRecord: CheckableEvent?) {
        if (eventInRecord == null) {
            return
        }
        // Type 0 is the main switch and starts or stops at once; any other type only stores the
        // background switch, which takes effect at the next start or app-state change.
        if (eventInRecord.type == 0) {
            mWakeupIsOpen = eventInRecord.checked
            if (eventInRecord.checked) {
                startWakeupAndRecord()
            } else {
                stopWakeupAndRecord()
            }
        } else {
            mIsBackgroundWakeup = eventInRecord.checked
        }
    }

    abstract fun startWakeupAndRecord()

    abstract fun stopWakeupAndRecord()

    fun startWakeup() {
        Logger2.tag(TAG).log("startWakeup")
        if (AppComponentHolder.getInstance().isInited()) {
            Logger2.tag(TAG).log("startWakeup:: isInited")
            AppComponentHolder.getInstance().getDcsManager().startWakeup()
        }
    }

    fun stopWakeup() {

        Logger2.tag(TAG).log("stopWakeup")
        if (AppComponentHolder.getInstance().isInited()) {
            AppComponentHolder.getInstance().getDcsManager().stopWakeup()
        }
    }

    override fun onDeviceSelected(currentDevice: BaseDevice?, lastDevice: BaseDevice?, manualSelected: Boolean) {
        Logger2.tag(TAG).log("onDeviceSelected")
        // A null selection or a different productId counts as deselected, so selecting another
        // product stops wakeup even when every other condition holds.
        mIsSelectDevice = currentDevice != null && currentDevice.productId == device?.information?.productId
        if (mIsSelectDevice) {
            startWakeupAndRecord()
        } else {
            stopWakeupAndRecord()
        }
    }

    open fun release() {
        EventBus.getDefault().unregister(this)
        DeviceConnectionManager.getInstance().removeDeviceListener(this)
    }

    companion object {
        const val TAG = "AbsPhoneWakeupProcessor"

        fun createProcessor(device: DmaDevice?): AbsPhoneWakeupProcessor? {
            // Reads the DeviceManager's current DMA device, not the argument; a PHONE_WAKEUP
            // initiator wins over the phoneWakeupSupport flag, and when neither matches the result
            // is null, which callers must handle.
            return if (DeviceManager.getInstance().dmaDevice?.initiatorType === Dma.InitiatorType.PHONE_WAKEUP) {
                PhoneWakeupOutRecordProcessor(device)
            } else if (DeviceUtils2.getFirstDmaDevice()?.productInfo?.phoneWakeupSupport == true) {
                PhoneWakeupInRecordProcessor(device)
            } else {
                null
            }
        }
    }
}
