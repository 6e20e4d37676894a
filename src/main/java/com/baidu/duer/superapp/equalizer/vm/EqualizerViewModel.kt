/*
 * Runs a hearing test that drives an equalizer: for each test track the user plays a sample and
 * taps heard or not heard, and the elapsed seconds are stored in listenValues. After the last
 * track the values go through EarEqJNI once per sample rate, and the results are sent to the
 * earphone firmware. State flows through observables: setting state drives musicSwitch, setting
 * playState starts or pauses the MediaPlayer, and currentIndex updates bandIndex and the button
 * text. A DeviceListener registered in init feeds connection changes back in. The expected order
 * of calls is startListen, onHeard or onNotHeard, then saveAndNext, and finally done.
 */
package com.baidu.duer.superapp.equalizer.vm

import android.app.Application
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.base.BaseViewModel
import com.baidu.duer.superapp.device.base.UnPeekLiveData
import com.baidu.duer.superapp.device.model.DmaDevice
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp
import com.baidu.duer.superapp.device.runtime.provider.TwsDeviceProviderImp
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.equalizer.EqDataRepository
import com.baidu.duer.superapp.equalizer.EqState
import com.baidu.duer.superapp.equalizer.R
import com.baidu.duer.superapp.equalizer.SoundEffectStatistics
import com.baidu.duer.superapp.equalizer.mp3Names
import com.baidu.duer.superapp.equalizer.mp3Order
import com.baidu.duer.superapp.equalizer.tryListenRawRes
import com.baidu.eareq.EarEqJNI
import com.baidu.eareq.EqResult
import app.device.dma.productIdToDeviceType
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import logging.Logger2

class EqualizerViewModel(application: Application) : BaseViewModel(application) {

    val TAG = "EqualizerViewModel"

    val pageIndex = MutableLiveData<Int>(0)

    val nextButtonText = MutableLiveData<String>(application.resources.getString(R.string.equalizer_custom_btn_next))

    /// 当前播放音乐的编号，从 1 开始
    var currentIndex = ObservableInt(1)

    var eqSwitch = ObservableBoolean(false)

    /**
     * Position in mp3Names of the track under test, taken from mp3Order. saveAndNext uses it to
     * choose the listenValues slots, so the playing order can differ from the storage order.
     */
    var bandIndex = ObservableInt(mp3Order[currentIndex.get() - 1])

    var bandCount = mp3Names.size

    val bandCountLabel: String
        get() = "/${bandCount}"

    val bandValue: Int
        get() = mp3Names[bandIndex.get()]

    /**
     * Holds two slots per track, indexed by bandIndex: heard seconds at 2*i and not-heard seconds
     * at 2*i+1. For example, bandIndex 3 writes slots 6 and 7.
     */
    val listenValues = FloatArray(mp3Names.size * 2)

    /**
     * Follows state through onStateChanged: it becomes true on LISTENING and false on NOTHEARD or
     * ERROR, and other states leave it unchanged.
     */
    val musicSwitch by lazy {
        UnPeekLiveData.Builder<Boolean>()
            .create()
    }

    val state = MutableLiveData<EqState>()

    var earCurve = MutableLiveData<FloatArray?>()

    /**
     * Starts as null, which onPlayStateChanged ignores; true starts the player and false pauses
     * it.
     */
    var playState = MutableLiveData<Boolean?>(null)

    val resultCurve = MutableLiveData<FloatArray?>()

    val homepageEqSwitch = ObservableBoolean()
    //是否是在测试过程中
    var testing = false

    //打开进行测试页面时，那个页面发起的
    var pageCallId: Int? = null

    val playerFlag = MutableLiveData<Boolean>()
    val dmaConnected = MutableLiveData<Boolean>(true)

    /**
     * Guards preparePlayer so the data source and listeners are set only once on the player.
     */
    var playerPrepared = false

    /**
     * Held around done's firmware writes, so two quick calls to done run their sends one after the
     * other.
     */
    val mutex = Mutex()

    //开始听test音频时间
    var startTime = 0L

    //暂停时长
    var pausedDuration = 0L

    //听到持续时间
    var heardDuration: Float = 0f

    //未听到持续时间
    var notHeardDuration: Float = 0f

    val busy = ObservableBoolean(false)

    val saving = ObservableBoolean(false)

    /**
     * Filled by completeListen. sendTestEQdataToPeripheral sends nothing unless both the 44.1k and
     * 48k results are present.
     */
    var result44k: EqResult? = null
    var result48k: EqResult? = null
    var result96k: EqResult? = null

    val dmaConnectionState by lazy { UnPeekLiveData.Builder<Boolean>().create() }

    val deviceListener by lazy { DeviceListener(this@EqualizerViewModel) }

    var dmaDevice: DmaDevice? = null

    /**
     * Adopts an already selected DmaDevice before registering the listener, so an event carrying a
     * different sn can be detected from the start.
     */
    init {
        val deviceConnectionManager = DeviceConnectionManager.getInstance()
        if (deviceConnectionManager.selectedDevice is DmaDevice) {
            dmaDevice = deviceConnectionManager.selectedDevice as DmaDevice
        }
        deviceConnectionManager.addStateListener(deviceListener)

        // 监听 currentIndex 改变
        currentIndex.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(customObservable: Observable?, propertyId: Int) {
                val index = currentIndex.get()
                // Index 1 maps to mp3Order[0]; on the last index the button switches to the
                // complete label.
                bandIndex.set(mp3Order[index - 1])
                if (index == mp3Names.size) {
                    nextButtonText.value =
                        application.resources.getString(R.string.equalizer_custom_btn_complete)
                } else {
                    nextButtonText.value =
                        application.resources.getString(R.string.equalizer_custom_btn_next)
                }
            }
        })

        // Observed without a lifecycle owner, so state and playState changes take effect as soon
        // as they are set, with or without a screen observing them.
        state.observeForever {
            onStateChanged(it)
        }

        playState.observeForever {
            onPlayStateChanged(it)
        }
    }

    /**
     * The single player for the test audio, configured once by preparePlayer.
     */
    val tryListenPlayer by lazy { MediaPlayer() }

    private fun onStateChanged(state: EqState?) {
        when(state) {
            EqState.LISTENING -> {
                musicSwitch.value = true
            }

            EqState.NOTHEARD -> {
                musicSwitch.value = false
            }

            EqState.ERROR -> {
                musicSwitch.value = false
            }

            else -> {}
        }
    }

    /**
     * Without a TwsRuntimeDeviceImp the player can only be paused, so playback needs an active
     * runtime device.
     */
    private fun onPlayStateChanged(it: Boolean?) {
        Logger2.tag(TAG).log("EQ::::: tryListenPlayState.observeForever value=${it}")
        if (it == null) {
            return
        }
        val runtimeDevice =
            DeviceManager.getInstance().getRuntimeDevice() as TwsRuntimeDeviceImp?
        if (runtimeDevice == null) {
            pausePlayer()
        } else {
            if (it) {
                startPlayer()
            } else {
                pausePlayer()
            }
        }
    }

    /**
     * Returns quietly when there is no runtime device or provider.
     */
    suspend fun setFirmwareEqSwitch(open: Boolean) {
        val provider = DeviceManager.getInstance().getRuntimeDevice()
            ?.getProvider() as TwsDeviceProviderImp?
        if (provider == null) {
            return
        }
        provider.setSoundEffectsTestSwitch(open)
    }


    /**
     * Restarts the timer and clears both durations, so a retest of the same track discards earlier
     * taps.
     */
    fun startListen() {
        state.value = EqState.LISTENING
        startTime = System.currentTimeMillis()
        heardDuration = 0f
        notHeardDuration = 0f
        pausedDuration = 0
        Logger2.tag(TAG).log("EQ::::: startListen cur = ${currentIndex.get()}    startTime = $startTime  state.value=${state.value}")
    }

    fun pausePlayer() {
        if (tryListenPlayer.isPlaying) {
            tryListenPlayer.pause()
        }
    }

    /**
     * Also turns eqSwitch on. A null or false playState becomes true and true becomes false, and
     * the playState observer then starts or pauses the player.
     */
    fun toggleListenPlay() {
        eqSwitch.set(true)
        playState.value = playState.value != true
    }

    fun onHeard() {
        state.value = EqState.HEARD
        // Converts the milliseconds since startListen to seconds; for example, 2500 ms gives 2.5.
        heardDuration = (System.currentTimeMillis() - startTime).toFloat() / 1000
        Logger2.tag(TAG).log("EQ::::: heard  duration = $heardDuration   cur = ${currentIndex.get()}    startTime = $startTime  state.value=${state.value}")
    }

    /**
     * Registers for AudioControlEvent here rather than in init, so interruptions are received only
     * once the player has been prepared.
     */
    fun preparePlayer() {
        if (playerPrepared) {
            return
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val fd =
            BaseApplication.getAppContext().resources.openRawResourceFd(tryListenRawRes)
        tryListenPlayer.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
        fd.close()
        tryListenPlayer.prepare()
        tryListenPlayer.setOnCompletionListener {
            onPlaybackCompleted(it)
        }
        tryListenPlayer.setOnErrorListener { mp, what, extra ->
            onPlayerError(mp, what, extra)
        }
        playerPrepared = true
    }

    private fun onPlayerError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Logger2.tag(TAG).log("EQ::::: tryListenPlayer play error")
        // Returning false makes MediaPlayer also call the completion listener, which sets
        // playState back to false.
        return false
    }

    private fun onPlaybackCompleted(it: MediaPlayer) {
        Logger2.tag(TAG).log("EQ::::: tryListenPlayer play Completion")
        // postValue lets this run from any thread; the change reaches observers on the main
        // thread.
        playState.postValue(false)
    }

    /**
     * Records both durations for the current track, then either advances and restarts timing or,
     * after the last track, runs completeListen.
     */
    fun saveAndNext() {
        val orderIndex = bandIndex.get()
        Logger2.tag(TAG).log("EQ::::: nextMusic  cur = ${currentIndex.get()}   orderIndex=${orderIndex}")
        listenValues[orderIndex * 2] = heardDuration
        listenValues[orderIndex * 2 + 1] = notHeardDuration
        val cur = currentIndex.get()
        // With N tracks, cur N-1 moves on to N, while cur N finishes the test.
        if (cur < mp3Names.size) {
            currentIndex.set(cur + 1)
            startListen()
        } else {
            completeListen()
        }
    }

    fun setState(eqState: EqState) {
        state.value = eqState
    }

    /**
     * Page 2 reports that a test started; every page change stops playback.
     */
    fun goToPage(whichPage: Int) {
        Logger2.tag(TAG).log("EQ::::: nextPage page = ${whichPage}")
        if (whichPage == 2) {
            SoundEffectStatistics.reportStartTest()
        }
        pageIndex.value = whichPage
        playState.value = false
    }

    fun onNotHeard() {
        state.value = EqState.NOTHEARD
        // Unlike onHeard, this adds pausedDuration to the elapsed time before converting to
        // seconds.
        notHeardDuration =
            (System.currentTimeMillis() - startTime + pausedDuration).toFloat() / 1000
        Logger2.tag(TAG).log("EQ::::: notHeard  duration = $notHeardDuration   cur = ${currentIndex.get()}    startTime = $startTime  state.value=${state.value}")
    }


    fun startPlayer() {
        DeviceUtils2.pauseAudio()
        preparePlayer()
        tryListenPlayer.start()
    }

    /**
     * Only writes to the log; a null result or null array is skipped.
     */
    fun logResult(eqResult: EqResult?, simpleRate: Int) {
        Logger2.tag("EQ::::: ").log("ear-eq-snowboy" + "  simpleRate = $simpleRate " + "-----------↓----------------")
        Logger2.tag("EQ::::: ")
            .log("ear-eq-snowboy" + "  time_record = ${Arrays.toString(listenValues)}")
        if (eqResult != null) {
            Logger2.tag("EQ::::: ").log("ear-eq-snowboy" + " amp_gain == ${eqResult.amp_gain}")
            val filter_para = eqResult.filter_para
            if (filter_para != null) {
                Logger2.tag("EQ::::: ")
                    .log("ear-eq-snowboy" + " filter_para == ${Arrays.toString(filter_para)}")
            }
            val ear_cur = eqResult.ear_cur
            if (ear_cur != null) {
                Logger2.tag("EQ::::: ")
                    .log("ear-eq-snowboy" + " ear_cur == ${Arrays.toString(ear_cur)}")
            }
            val g = eqResult.g
            if (g != null) {
                Logger2.tag("EQ::::: ").log("ear-eq-snowboy" + " G == ${Arrays.toString(g)}")
            }
        }
        Logger2.tag("EQ::::: ").log("ear-eq-snowboy" + "  simpleRate = $simpleRate " + "-----------↑----------------")
    }

    fun reTest() {
        Logger2.tag(TAG).log("EQ::::: reTest")
        startListen()
    }

    /**
     * Clears the stored durations and returns to the first track. The result fields and earCurve
     * keep their values.
     */
    fun reset() {
        playState.value = false
        listenValues.fill(0f)
        currentIndex.set(1)
        state.value = EqState.READY
    }

    fun restoreSoundEffects(lastPageId: Int?, eqGlobalViewModel: EqGlobalViewModel) {
        // Only the page that opened the test may restore the switch; a null id or any other id
        // returns.
        if (lastPageId == null || lastPageId != pageCallId) {
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            val provider = DeviceManager.getInstance().getRuntimeDevice()
                ?.getProvider() as TwsDeviceProviderImp?

            Logger2.tag(TAG).log(
                "EQ:::::  页面关闭  恢复固件音效 whichPageCall = ${lastPageId} " +
                        "  开关 homepageEqSwitch ${homepageEqSwitch.get()}" +
                        "  savedfirmwareSwitchState = ${eqGlobalViewModel.firmwareSwitchState}"
            )
            val savedfirmwareSwitch = eqGlobalViewModel.firmwareSwitchState
            // A switch state saved in EqGlobalViewModel takes priority over the homepage toggle.
            if (savedfirmwareSwitch != null) {
                provider?.setSoundEffectsSwitch(savedfirmwareSwitch)
            } else {
                provider?.setSoundEffectsSwitch(homepageEqSwitch.get())
            }
        }
    }

    /**
     * Shows loading for the whole send and also hides it on the early exit when there is no
     * provider. The 96k data is sent only when it was computed.
     */
    suspend fun sendTestEQdataToPeripheral() {
        if (result44k == null || result48k == null) {
            return
        }
        showLoading.postValue(true)
        val provider = DeviceManager.getInstance().getRuntimeDevice()
            ?.getProvider() as TwsDeviceProviderImp?
        if (provider == null) {
            showLoading.postValue(false)
            return
        }
        EqDataRepository.sendEqDataToFirmware(result44k!!, 44100, provider)
        EqDataRepository.sendEqDataToFirmware(result48k!!, 48000, provider)
        result96k?.let {
            EqDataRepository.sendEqDataToFirmware(it, 96000, provider)
        }
        showLoading.postValue(false)
    }

    fun setHalfVolume(am: AudioManager) {
        val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val volume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Uses integer division, so a maximum of 15 gives 7. The volume is set, with the system UI
        // shown, only when it differs.
        val halfVolume = (maxVolume / 2)
        if (volume != halfVolume) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, halfVolume, AudioManager.FLAG_SHOW_UI)
        }
    }

    fun completeListen() {
        Logger2.tag(TAG)
            .log("EQ::::: completeListen cur = ${currentIndex.get()}  state.value=${state.value}   values = ${Arrays.toString(listenValues)}")


        // Each rate gets its own init, process and destroy cycle over the same listenValues. Only
        // the 44.1k curve is published through earCurve.
        EarEqJNI.earEqCfgInit(44100, 4, 1)
        result44k = EarEqJNI.earEqCfgProcess(listenValues)
        logResult(result44k, 44100)
        earCurve.value = result44k?.ear_cur
        EarEqJNI.earEqCfgDestory()

        EarEqJNI.earEqCfgInit(48000, 4, 1)
        result48k = EarEqJNI.earEqCfgProcess(listenValues)
        logResult(result48k, 48000)
        EarEqJNI.earEqCfgDestory()

        val dmaDevice = DeviceUtils2.getSelectedDmaDevice()
        // Only devices whose productId maps to this type string get a 96k result.
        val productCode =
            "bluetooth_tws_kylin" == productIdToDeviceType(dmaDevice?.productId)
        if (productCode) {
            EarEqJNI.earEqCfgInit(96000, 4, 1)
            result96k = EarEqJNI.earEqCfgProcess(listenValues)
            logResult(result96k, 96000)
            EarEqJNI.earEqCfgDestory()
        }

        // Strips the brackets so the report receives a plain list; for example, "[1.5, 0.0]"
        // becomes "1.5, 0.0".
        val str = Arrays.toString(listenValues)
        val listenTestData =
            str.removePrefix("[")
                .removeSuffix("]")
        SoundEffectStatistics.reportListenTestData(listenTestData)
        Logger2.tag(TAG)
            .log("EQ::::: EqStatisticsHelper.onUserListenTestData listenTestData =$listenTestData")
        state.value = EqState.SUCCESS
    }

    /**
     * Delivered on the main thread. Telephone and focus pauses stop test playback through
     * playState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioControlEvent(event: AudioControlEvent) {
        Logger2.tag(TAG).log("EQ::::: tryListenPlayer onAudioControlEvent event.souerce = ${event.eventType.name}")

        when (event.eventType) {
            AudioControlEvent.EventType.PAUSE_TELEPHONE, AudioControlEvent.EventType.PAUSE_FOCUS -> {
                playState.postValue(false)
            }
            else -> {}
        }
    }

    /**
     * Releases the player, so no playback method may be called on this view model afterwards.
     */
    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        DeviceConnectionManager.getInstance().removeStateListener(deviceListener)
        tryListenPlayer.release()
        super.onCleared()
    }


    /**
     * The firmware writes run on the IO dispatcher under mutex, while the page switches to 3 at
     * once without waiting for them to finish.
     */
    fun done() {
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                sendTestEQdataToPeripheral()
                setFirmwareEqSwitch(true)
            }
        }
        goToPage(3)
    }
}
