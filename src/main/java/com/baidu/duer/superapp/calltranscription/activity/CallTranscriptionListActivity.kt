/*
 * Screen that lists saved call transcriptions and drives a live transcription session with a
 * connected device. State arrives on the sticky LiveDataBus channels "call_trans_state",
 * "call_trans_time" and "call_trans_error". A change of state goes to updateState, which swaps
 * between three bottom layouts: ready to start, session active, and idle with call buttons. Button
 * clicks act through CallTranscriptionManager or the device: start or end speech, hang up, mute.
 * The results come back as new state events. The audio listener registered in initListener feeds
 * PCM into the waveform view until onDestroy clears it. onCreate must inflate the binding before
 * any lazy view property is read.
 */
package com.baidu.duer.superapp.calltranscription.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType
import com.baidu.duer.superapp.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.calltranscription.CallTranscriptionLanguageManager
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.calltranscription.adapter.CallTransListAdapter
import com.baidu.duer.superapp.calltranscription.databinding.CalltransActivityListBinding
import com.baidu.duer.superapp.calltranscription.dialog.CallTransLanguageDialog
import com.baidu.duer.superapp.calltranscription.fragment.CallTransDetailFragment
import com.baidu.duer.superapp.calltranscription.model.CallTransError
import com.baidu.duer.superapp.calltranscription.viewmodel.CallTransListViewModel
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.utils.AsrHelper
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.extensions.MuteType
import com.baidu.duer.superapp.device.state.CallState
import com.baidu.duer.superapp.device.state.CallTransStateData
import com.baidu.duer.superapp.device.util.BleUtils
import com.baidu.duer.superapp.device.util.DeviceUtils2
import com.baidu.duer.superapp.device.util.LiveDataBus
import com.baidu.duer.superapp.tts.TtsManager
import app.device.dma.awaitSetIntegerState
import com.baidu.duer.dma.data.payload.BasePayload
import app.statistics2.StatisticsReporter
import app.util5.DensityUtils2
import app.util5.SystemUtils
import router.Router2
import logging.Logger2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.baidu.duer.superapp.device.R as DeviceR

/**
 * Registered with ARouter under this path, so other modules open the screen by path rather than by
 * class.
 */
@Route(path = "/calltrans/CallTranscriptionListActivity")
class CallTranscriptionListActivity : CommonTitleActivity() {

    /**
     * Created on the first click of the language selector and reused afterwards; updateState
     * dismisses it whenever the session leaves the active state.
     */
    private var languageDialog: CallTransLanguageDialog? = null

    /**
     * Assigned in onCreate; every lazy view property below reads through it, so none of them may
     * be touched before onCreate has inflated the layout.
     */
    lateinit var dataBinder: CalltransActivityListBinding

    /**
     * Read only by isGoAutoPlay; auto start goes ahead only while this is false.
     */
    private var mIsListening = false

    companion object {
        const val TAG = "CallTranscriptionListActivity"
    }

    /**
     * Built on first access. initList attaches it to the RecyclerView and initListener sets its
     * delete and rename callbacks.
     */
    private val mListAdapter: CallTransListAdapter by lazy {
        CallTransListAdapter(this)
    }

    /**
     * The factory gets the application, and ViewModelProvider scopes the instance to this
     * activity. It is first touched in onCreate when it is assigned to the binding.
     */
    private val viewModel: CallTransListViewModel by lazy {
        val factory = CallTransListViewModel.Factory(application)
        ViewModelProvider(this, factory).get(CallTransListViewModel::class.java)
    }


    /**
     * True while the transcript fragment panel is expanded; each click on extraArrows flips it.
     */
    private var mIsExtra: Boolean = true
    /**
     * Overwritten by every state event and read by addTransFragment. It stays empty until the
     * first event arrives.
     */
    private var sessionId: String = ""


    /**
     * Last state passed to updateState. Because it starts at IDLE, a first sticky event that is
     * also IDLE does not run updateState and the inflated layout is left as it is.
     */
    private var state = CallState.IDLE
    /**
     * Read once in onCreate from the selected DMA device and stays false when no device is
     * selected; it decides whether updateState shows the mute controls.
     */
    private var isSupportMute = false

    /**
     * The views in the included bottom and tips layouts are looked up by id on first use, so each
     * lookup happens once.
     */
    private val goToCall: TextView by lazy {
        dataBinder.bottomCall.findViewById(R.id.call_trans_phone)
    }

    private val asrBtn: TextView by lazy {
        dataBinder.bottomCall.findViewById(R.id.call_trans_asr_phone)
    }

    private val callTransControlBtn: ImageView by lazy {
        dataBinder.bottomCalling.findViewById(R.id.call_trans_control_btn)
    }
    private val callTransMuteBtn: ImageView by lazy {
        dataBinder.bottomCalling.findViewById(R.id.call_trans_mute_btn)
    }

    private val bottomText: TextView by lazy {
        dataBinder.bottomCalling.findViewById(R.id.bottom_text)
    }

    private val bottomMuteText: TextView by lazy {
        dataBinder.bottomCalling.findViewById(R.id.bottom_mute_text)
    }

    private val networkTips: TextView by lazy {
        dataBinder.calltransNetworkTips.findViewById(R.id.calltrans_tips_title)
    }

    /**
     * Taken from the intent extra on each isGoAutoPlay call and cleared once a start has been
     * scheduled.
     */
    private var isAutoStart = false

    /**
     * Holds the lambda this instance gave to CallTranscriptionManager, so onDestroy can tell
     * whether the shared slot still belongs to this activity.
     */
    private var audioListener: ((ByteArray) -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated against mContentLayout without attaching, then set as the whole content view,
        // which replaces the base class layout.
        dataBinder = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.calltrans_activity_list,
            mContentLayout,
            false
        )
        setContentView(dataBinder.root)
        val dmaDevice = DeviceUtils2.getSelectedDmaDevice()
        if (dmaDevice != null) {
            isSupportMute = dmaDevice.isSupportMute
        }
        //强行去掉系统标题栏
        mTitleBar.visibility = View.GONE
        // The view model and lifecycle owner are bound before the init calls so that binding
        // expressions can observe LiveData from the start.
        dataBinder.viewmodel = viewModel
        dataBinder.lifecycleOwner = this
        initList()
        initViewModel()
        initListener()
        isGoAutoPlay()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets isGoAutoPlay read the new extras; without it getIntent
        // would still return the launch intent.
        setIntent(intent)
        isGoAutoPlay()
    }

    override fun onDestroy() {
        // The identity check leaves alone a listener that a newer instance of this screen has
        // registered since.
        if (CallTranscriptionManager.audioDataListener === audioListener) {
            CallTranscriptionManager.audioDataListener = null
        }
        audioListener = null
        super.onDestroy()
    }


    override fun getTitleName(): String {
        // Empty because the base title bar is hidden in onCreate and the layout draws its own
        // title row.
        return ""
    }

    private fun initList() {
        dataBinder.recyclerList.layoutManager = LinearLayoutManager(this)
        dataBinder.recyclerList.adapter = mListAdapter
        val itemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        itemDecoration.setDrawable(
            resources.getDrawable(DeviceR.drawable.device_common_list_decotation)
        )
        dataBinder.recyclerList.addItemDecoration(itemDecoration)
    }

    private fun initListener() {
        // Both callbacks look up the record by session id inside lifecycleScope. An id with no
        // stored record is ignored without any message.
        mListAdapter.noteChangeListener = (object :
            CallTransListAdapter.OnCallTransDataChangeListener {
            override fun onDelete(noteId: String) {
                lifecycleScope.launch {
                    val data = CallTranscriptionDataManager.findBySessionId(noteId) ?: return@launch
                    CallTranscriptionDataManager.delete(data)
                }
            }

            override fun onRename(noteId: String, title: String) {
                lifecycleScope.launch {
                    val data = CallTranscriptionDataManager.findBySessionId(noteId) ?: return@launch
                    data.noteTitle = title
                    CallTranscriptionDataManager.update(data)
                }
            }
        })

        // Branches on CallTranscriptionManager.currentState rather than the local state field, so
        // it acts on the manager's latest value even before the observer has run.
        callTransControlBtn.setOnClickListener {

            Logger2.tag(TAG).e("callTransControlBtn:: CALL_TRANS_STATE = ${CallTranscriptionManager.currentState.state} ")
            val phoneNumberEmpty = CallTranscriptionManager.currentState.phoneNumber.isEmpty()
            when (CallTranscriptionManager.currentState.state) {
                // Ready states: start a session unless checkStatus blocks it because of the
                // debounce interval or a disconnected device.
                CallState.CALL_START, CallState.CALL_TRANS_STOP -> {
                    if (checkStatus()) return@setOnClickListener
                    CallTranscriptionManager.startSpeak()
                }

                // Active states: with no phone number the session is transcription only, so it is
                // ended and a toast is shown. With a number, the device is asked to hang up the
                // call, and the resulting state event updates the layout.
                CallState.CALL_TRANS_START,CallState.CALL_TRANS_NET_ERROR,CallState.CALL_RECORD_START -> {
                    if (phoneNumberEmpty) {
                        CallTranscriptionManager.endSpeak()
                        SystemUtils.showShortToast(BaseApplication.getAppContext(), BaseApplication.getAppContext().getString(R.string.calltrans_stop_tips))
                    } else {
                        val device = DeviceManager.getInstance().dmaDevice
                        if (null != device) {
                            device.sendHangUpCall(1, null)
                        }
                    }

                }
                else -> {}
            }
        }


        dataBinder.extraArrows.setOnClickListener {
            // Debounces repeated taps through the shared BLE interval check.
            if (!BleUtils.isIntervalElapsed()) {
                return@setOnClickListener
            }
            Logger2.tag(TAG).e("extraArrows :: OnClick mIsExtra = $mIsExtra")
            // When expanded, this collapses the fragment, shows the divider and flips the arrow.
            // The else branch restores the expanded look.
            if (mIsExtra) {
                dataBinder.callTransRecordingTitleDivider.visibility = View.VISIBLE
                dataBinder.fragmentCallTransRecording.visibility = View.GONE
                dataBinder.extraArrows.setImageResource(R.drawable.calltrans_up_arrows)
            } else {
                dataBinder.callTransRecordingTitleDivider.visibility = View.GONE
                dataBinder.fragmentCallTransRecording.visibility = View.VISIBLE
                dataBinder.extraArrows.setImageResource(R.drawable.calltrans_down_arrows)
            }
            mIsExtra = !mIsExtra
        }


        dataBinder.titleBack.setOnClickListener {
            onBackPressed()
        }

        dataBinder.titleSearch.setOnClickListener {
            Router2.getInstance().build("/calltrans/CallTranscriptionSearchActivity").navigation()
        }

        goToCall.setOnClickListener {
            // checkStatus must pass before the system dialer opens with no number filled in.
            if (checkStatus()) return@setOnClickListener
            StatisticsReporter.reportStartButtonClicked("PHONE")
            startActivity(Intent(Intent.ACTION_DIAL))
        }

        asrBtn.setOnClickListener {
            if (checkStatus()) return@setOnClickListener
            StatisticsReporter.reportStartButtonClicked("VOICE_ASSISTANT")
            // The hint title and text are set on TtsManager before ASR starts, so the voice
            // assistant card shows call transcription wording.
            val h = TtsManager.AsrHint()
            h.title = getString(DeviceR.string.device_call_trans_card_asr_title)
            h.text = getString(DeviceR.string.device_call_trans_card_asr_hint)
            TtsManager.getInstance().setHint(h)
            AsrHelper.startAsrIfPermitted(this)
        }


        dataBinder.callTransLanguageSelector.setOnClickListener {
            if (languageDialog == null) {
                languageDialog = CallTransLanguageDialog(this)
                languageDialog!!.setLanguageChangedListener(object : CallTransLanguageDialog.LanguageChangedListener {
                    // Always refreshes the selector label. Only when isConfigChange is true is the
                    // running session ended through endSpeakForChangeLanguage.
                    override fun onLanguageChanged(isConfigChange: Boolean) {
                        dataBinder.callTransLanguageSelector.text = CallTranscriptionLanguageManager.selectedLanguage.language.dec
                        if (isConfigChange) {
                            CallTranscriptionManager.endSpeakForChangeLanguage()
                        }
                    }
                })
            }
            languageDialog?.show()
        }
        callTransMuteBtn.setOnClickListener {
            // Waits for the device to accept the mute or unmute command, then stores the new flag
            // and redraws the button. With no device the safe-call chain skips the command, but
            // the flag still flips.
            lifecycleScope.launch {
                if (!CallTranscriptionManager.isMute) {
                    DeviceManager.getInstance().dmaDevice?.dataGateway?.awaitSetIntegerState<BasePayload>(
                        FeatureIntegerType.SET_CALL_MUTE,
                        MuteType.MUTE.data
                    )
                    CallTranscriptionManager.isMute = true
                } else {
                    DeviceManager.getInstance().dmaDevice?.dataGateway?.awaitSetIntegerState<BasePayload>(
                        FeatureIntegerType.SET_CALL_MUTE,
                        MuteType.UNMUTE.data
                    )
                    CallTranscriptionManager.isMute = false
                }
                updateMuteState()
            }


        }

        dataBinder.audioRecordView.dataSizeInOneSecond = 65536
        // The manager holds a single listener, so the last screen to register receives the PCM
        // chunks. Each chunk is drawn by the waveform view.
        CallTranscriptionManager.audioDataListener = {
            dataBinder.audioRecordView.feedPcmBytes(it)
        }
        audioListener = CallTranscriptionManager.audioDataListener

    }

    /**
     * Returns true when the caller must stop. It stays silent if the debounce interval has not
     * elapsed and shows a toast if the selected DMA device is not connected.
     */
    private fun checkStatus(): Boolean {
        if (!BleUtils.isIntervalElapsed()) {
            return true
        }
        if (!DeviceUtils2.isSelectedDmaConnected()) {
            SystemUtils.showShortToast(this, getString(R.string.calltrans_dma_disconnect))
            return true
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun initViewModel() {
        // initData is awaited before the list is observed. Each emission is submitted to the
        // adapter and toggles the empty image.
        lifecycleScope.launch {
            viewModel.initData()
            viewModel.callTransList.observe(this@CallTranscriptionListActivity) {
                mListAdapter.submitList(it)
                updateEmptyPage(it.size)
            }
        }

        // Sticky with true, so the latest state is delivered as soon as this subscribes. The title
        // is refreshed on every event, but updateState runs only on a change: START then NET_ERROR
        // then NET_ERROR calls it twice.
        LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").observeSticky(this, { data ->
            Logger2.tag(TAG).e("Observer:: CALL_TRANS_STATE = ${data} ")
            sessionId = data.sessionId
            when (data.state) {
                CallState.CALL_TRANS_START,CallState.CALL_TRANS_NET_ERROR -> {
                    if (TextUtils.isEmpty(data.phoneNumber)){
                        dataBinder.callTransTitle.text = getString(R.string.calltrans_network_call_trans)
                    }else{
                        dataBinder.callTransTitle.text = data.phoneNumber
                    }
                }
                else -> {}
            }
            if (data.state != state) {
                state = data.state
                updateState(data)
            }

        }, true)

        // Shows the elapsed-time string pushed by the manager, including the latest value on
        // subscription.
        LiveDataBus.getInstance().getOrCreate<String>("call_trans_time").observeSticky(this, { time ->
            dataBinder.callTransTime.text = time
        }, true)

        // Any error shows the tips bar. Codes 2000 to 2999 are network errors: 2003 with
        // connectivity shows "reconnecting", 2003 without it shows "no network", and 1500 shows
        // the generic error text.
        LiveDataBus.getInstance().getOrCreate<CallTransError>("call_trans_error").observeSticky(this, { result ->
            dataBinder.calltransNetworkTips.visibility = View.VISIBLE
            if (result.errorCode in 2000..2999) {
                if (NetWorkUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                    networkTips.text = getString(R.string.calltrans_network_reconnecting)
                } else {
                    networkTips.text = getString(R.string.calltrans_no_net_tips)
                }
            } else {
                networkTips.text = getString(R.string.calltrans_error_tips)
            }
        }, true)
    }

    /**
     * Runs from onCreate and onNewIntent. It reads the auto start flag, reports the entry type
     * when one is present, and may start a session.
     */
    private fun isGoAutoPlay() {
        isAutoStart = intent.getBooleanExtra("request_start_call_trans", false)
        if (intent.hasExtra("call_trans_enter_type")) {
            val type = intent.getStringExtra("call_trans_enter_type")
            Logger2.tag(TAG).e("isGoAutoPlay:: type = $type")
            if (!type.isNullOrEmpty()) {
                // Reported only when the extra is present and not empty.
                StatisticsReporter.reportEnter(type)
            }

        }
        Logger2.tag(TAG).e("isGoAutoPlay:: mIsListening = $mIsListening isAutoStart = $isAutoStart")
        // Short-circuit evaluation means checkStatus, with its possible toast, runs only when auto
        // start was requested and nothing is listening.
        if (!mIsListening && isAutoStart && checkStatus()) {
            return
        }
        if (!mIsListening && isAutoStart) {
            isAutoStart = false
            lifecycleScope.launch {
                // Waits 500 ms inside lifecycleScope, so the start is dropped if the activity is
                // destroyed first.
                delay(500)
                CallTranscriptionManager.startSpeak()
            }

        }
    }

    private fun updateEmptyPage(size: Int) {
        // An empty list shows the placeholder image; any other size hides it.
        if (size == 0) {
            dataBinder.callTransListEmptyImage.visibility = View.VISIBLE
        } else {
            dataBinder.callTransListEmptyImage.visibility = View.GONE
        }
    }








    /**
     * Applies one of three layouts, chosen by state group; states outside these groups leave the
     * views unchanged. The divider is hidden on every call before the branch runs.
     */
    private fun updateState(data: CallTransStateData) {
        Logger2.tag(TAG).e("updateState :: state = $state")
        val phoneNumberEmpty = data.phoneNumber.isEmpty()
        dataBinder.callTransRecordingTitleDivider.visibility = View.GONE
        when (data.state) {
            // Ready layout: 115 dp bottom bar, start icon and text only. The session views and the
            // call buttons are hidden and the waveform is paused.
            CallState.CALL_START, CallState.CALL_TRANS_STOP-> {
                changeBottomHeight(115f)
                callTransControlBtn.setImageResource(R.drawable.calltrans_start)
                dataBinder.middleContent.visibility = View.GONE
                dataBinder.callTransTime.visibility = View.GONE
                dataBinder.audioRecordView.visibility = View.GONE
                dataBinder.callTransRecordingTitle.visibility = View.GONE
                dataBinder.callTransRecordingTitleIcon.visibility = View.GONE
                dataBinder.callTransTitle.visibility = View.GONE
                dataBinder.extraArrows.visibility = View.GONE
                dataBinder.callTransLanguageSelector.visibility = View.GONE
                dataBinder.fragmentCallTransRecording.visibility = View.GONE
                dataBinder.bottomCall.visibility = View.GONE
                callTransControlBtn.visibility = View.VISIBLE
                callTransMuteBtn.visibility = View.GONE
                bottomMuteText.visibility = View.GONE
                bottomText.visibility = View.VISIBLE
                bottomText.text = getText(R.string.calltrans_start_call_trans)
                dataBinder.audioRecordView.pauseAnimation()
                dataBinder.calltransNetworkTips.visibility = View.GONE
                languageDialog?.dismiss()
            }
            // Active layout: session views are shown. Stop icon and text when there is no phone
            // number, hang-up icon and text when there is one.
            CallState.CALL_TRANS_START,CallState.CALL_TRANS_NET_ERROR,CallState.CALL_RECORD_START -> {
                changeBottomHeight(115f)
                dataBinder.middleContent.visibility = View.VISIBLE
                dataBinder.callTransTime.visibility = View.VISIBLE
                dataBinder.audioRecordView.visibility = View.VISIBLE
                dataBinder.callTransRecordingTitle.visibility = View.VISIBLE
                dataBinder.callTransRecordingTitleIcon.visibility = View.VISIBLE
                dataBinder.callTransTitle.visibility = View.VISIBLE
                dataBinder.extraArrows.visibility = View.VISIBLE
                dataBinder.callTransLanguageSelector.visibility = View.VISIBLE
                dataBinder.fragmentCallTransRecording.visibility = View.VISIBLE

                dataBinder.bottomCall.visibility = View.GONE
                callTransControlBtn.visibility = View.VISIBLE
                bottomText.visibility = View.VISIBLE
                if (phoneNumberEmpty) {
                    callTransControlBtn.setImageResource(R.drawable.calltrans_stop)
                    bottomText.text = getText(R.string.calltrans_stop_call_trans)
                } else {
                    callTransControlBtn.setImageResource(R.drawable.calltrans_call_stop)
                    bottomText.text = getText(DeviceR.string.device_call_stop)
                }
                // The icon follows the shared isMute flag, which may have been set during an
                // earlier visit to this screen.
                updateMuteState()
                if (isSupportMute) {
                    callTransMuteBtn.visibility = View.VISIBLE
                    bottomMuteText.visibility = View.VISIBLE
                } else {
                    callTransMuteBtn.visibility = View.GONE
                    bottomMuteText.visibility = View.GONE
                }
                dataBinder.callTransLanguageSelector.text = CallTranscriptionLanguageManager.selectedLanguage.language.dec
                // Resumes the waveform animation, which the other two branches pause.
                dataBinder.audioRecordView.postResumeAnimator()

                dataBinder.calltransNetworkTips.visibility = View.GONE
                // The detail fragment is replaced on each entry into an active state, so it picks
                // up the current sessionId.
                addTransFragment()
                //2.4G网络时提示切换网络
                if (data.state==CallState.CALL_TRANS_START&& SystemUtils.is24GhzWifi(this)){
                    // This runs after the tips bar was hidden above, so the Wi-Fi hint overrides
                    // it only when a session starts.
                    dataBinder.calltransNetworkTips.visibility = View.VISIBLE
                    networkTips.text =
                        getString(R.string.calltrans_tips_please_change_network)
                }
            }


            CallState.CALL_STOP,CallState.IDLE -> {
                // Idle layout: shorter 75 dp bar with only the phone and voice assistant buttons
                // visible.
                changeBottomHeight(75f)
                dataBinder.bottomCall.visibility = View.VISIBLE
                callTransControlBtn.setImageResource(R.drawable.calltrans_start)
                dataBinder.middleContent.visibility = View.GONE
                dataBinder.callTransTime.visibility = View.GONE
                dataBinder.audioRecordView.visibility = View.GONE
                dataBinder.callTransRecordingTitle.visibility = View.GONE
                dataBinder.callTransRecordingTitleIcon.visibility = View.GONE
                dataBinder.callTransTitle.visibility = View.GONE
                dataBinder.extraArrows.visibility = View.GONE
                dataBinder.callTransLanguageSelector.visibility = View.GONE
                dataBinder.fragmentCallTransRecording.visibility = View.GONE
                bottomText.text = getText(R.string.calltrans_start_call_trans)
                dataBinder.audioRecordView.pauseAnimation()
                dataBinder.calltransNetworkTips.visibility = View.GONE
                dataBinder.bottomCall.visibility = View.VISIBLE
                callTransControlBtn.visibility = View.GONE
                callTransMuteBtn.visibility = View.GONE
                bottomMuteText.visibility = View.GONE
                bottomText.visibility = View.GONE
                languageDialog?.dismiss()
            }

            else -> {}
        }

    }
    /**
     * Picks the icon and label from CallTranscriptionManager.isMute. It is called after each mute
     * toggle and on entry to the active layout.
     */
    private fun updateMuteState(){
        if (CallTranscriptionManager.isMute) {
            callTransMuteBtn.setImageResource(R.drawable.calltrans_mute)
            bottomMuteText.text = getText(R.string.calltrans_muting)
        } else {
            callTransMuteBtn.setImageResource(R.drawable.calltrans_unmute)
            bottomMuteText.text = getText(R.string.calltrans_mute)
        }
    }

    /**
     * Builds a live-mode detail fragment. "position" is the last index of the manager's cache, for
     * example 4 for five cached items, and 0 when the cache is empty.
     */
    private fun addTransFragment() {
        val mTransactionFragment = CallTransDetailFragment()
        val mBundle = Bundle()
        mBundle.putString("sessionId", sessionId)
        mBundle.putInt("position", if (CallTranscriptionManager.cacheList.any()) {
            CallTranscriptionManager.cacheList.size - 1
        } else {
            0
        })
        mBundle.putBoolean("isTraning", true)
        mTransactionFragment.arguments = mBundle
        val manager: FragmentManager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction
            .replace(dataBinder.fragmentCallTransRecording.id, mTransactionFragment)
            .commitAllowingStateLoss()
    }

    private fun changeBottomHeight(height: Float){
        // Converts dp to pixels for this screen's density and writes the value into the existing
        // layout params of the bottom bar.
        dataBinder.bottomContent.layoutParams.height = DensityUtils2.dpToPx(this, height)
    }


}
