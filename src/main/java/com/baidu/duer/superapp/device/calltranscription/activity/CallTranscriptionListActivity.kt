/*
 * Shows the stored call transcriptions as a paged list and, below it, a panel that follows the
 * live transcription state. State objects posted on the LiveDataBus key "call_trans_state" go
 * through handleCallTransState. That handler calls updateState only when the state differs from
 * the field state, and updateState shows or hides the panel views and its detail fragment. Click
 * handlers act on CallTranscriptionManager.currentState and pass through checkStatus before
 * starting anything. onCreate must inflate dataBinder before any other setup, because the lazy
 * buttons and every init step read it.
 */
package com.baidu.duer.superapp.device.calltranscription.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.dcs.util.util.NetWorkUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.core.utils.AsrHelper
import com.baidu.duer.superapp.device.DeviceManager
import com.baidu.duer.superapp.device.HintConfigLoader
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.statistics.CallStatReporter
import com.baidu.duer.superapp.device.calltranscription.Adapter.CallTransListAdapter
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.device.calltranscription.db.CallTransData
import com.baidu.duer.superapp.device.calltranscription.fragment.CallTransDetailFragment
import com.baidu.duer.superapp.device.calltranscription.model.CallState
import com.baidu.duer.superapp.device.calltranscription.model.CallTransStateData
import com.baidu.duer.superapp.device.calltranscription.viewmodel.CallTransListViewModel
import com.baidu.duer.superapp.device.databinding.DeviceActivityCallTransListBinding
import com.baidu.duer.superapp.device.dialog.StateDialogController
import com.baidu.duer.superapp.device.util.LiveDataBus
import com.baidu.duer.superapp.utils.DensityUtils
import com.baidu.duer.superapp.utils.ToastUtils
import com.orhanobut.logger.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 通话转写列表
 */
@Route(path = "/device/CallTranscriptionListActivity")
class CallTranscriptionListActivity : CommonTitleActivity() {
    /**
     * Assigned first in onCreate; goToCall and asrBtn resolve through it lazily, so neither may be
     * touched before inflation.
     */
    private lateinit var dataBinder: DeviceActivityCallTransListBinding
    private val mListAdapter by lazy { CallTransListAdapter(this) }
    private val viewModel: CallTransListViewModel by lazy {
        ViewModelProvider(
            this, CallTransListViewModel.Factory(application)
        )[CallTransListViewModel::class.java]
    }
    /**
     * Only read in isGoAutoPlay, where auto start runs only while this is false.
     */
    private var mIsListening = false
    /**
     * Read from the "request_start_call_trans" intent extra, and cleared only once a start has
     * actually been scheduled.
     */
    private var isAutoStart = false //进来自动启动通话转写
    /**
     * True while the detail fragment is expanded; each arrow click collapses when true, expands
     * when false, then flips it.
     */
    private var mIsExtra = true
    /**
     * Latest session id from the state bus; updateFragment hands it to the detail fragment as its
     * "sessionId" argument.
     */
    private var sessionId: String = ""
    /**
     * Last state drawn by updateState. It starts at IDLE, so a first posted IDLE event causes no
     * redraw and the layout's initial visibilities stay as inflated.
     */
    private var state = CallState.IDLE
    //去通话
    private val goToCall by lazy { dataBinder.bottomCall.findViewById<TextView>(R.id.call_trans_phone) }
    //去语音助手
    private val asrBtn by lazy { dataBinder.bottomCall.findViewById<TextView>(R.id.call_trans_asr_phone) }
    /**
     * Forwarded onResume, onPause and release from this activity's lifecycle.
     */
    private var mStateDialogController: StateDialogController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinder = (DataBindingUtil.inflate(
            layoutInflater, R.layout.device_activity_call_trans_list, mContentLayout, false
        ) as DeviceActivityCallTransListBinding)
            .also { setContentView(it.root) }

        // The bound layout supplies its own back and search buttons.
        mTitleBar.visibility = View.GONE
        dataBinder.setViewModel(viewModel)
        // Required so LiveData used in the layout's binding expressions updates the views.
        dataBinder.setLifecycleOwner(this)
        initList()
        initViewModel()
        mStateDialogController = StateDialogController()
        initListener()
        // Runs last, so the list, observers and click listeners exist before a start may be
        // scheduled.
        isGoAutoPlay()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so isGoAutoPlay reads the new extras rather than those of the
        // original launch.
        setIntent(intent)
        isGoAutoPlay()
    }

    override fun getTitleName(): String {
        return ""
    }

    override fun onResume() {
        super.onResume()
        mStateDialogController?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mStateDialogController?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mStateDialogController?.release()
    }

    /**
     * Starts transcription when the extra asks for it. If checkStatus blocks, the method returns
     * with isAutoStart still true. Example: the extra is true and the headset is disconnected, so
     * a toast appears and nothing starts.
     */
    private fun isGoAutoPlay() {
        isAutoStart = intent.getBooleanExtra("request_start_call_trans", false)
        Logger.t(TAG).i("isGoAutoPlay:: mIsListening = $mIsListening isAutoStart = $isAutoStart")
        // checkStatus is only evaluated after the first two checks pass, so its toasts appear only
        // for auto-start requests.
        if (!mIsListening && isAutoStart && checkStatus()) {
            return
        }
        if (!mIsListening && isAutoStart) {
            isAutoStart = false
            lifecycleScope.launch {
                // Runs in lifecycleScope, so destroying the activity within these 500 ms cancels
                // the start.
                delay(500)
                CallTranscriptionManager.startSpeak()
            }
        }
    }

    private fun initList() {
        dataBinder.recyclerList.layoutManager = LinearLayoutManager(this)
        dataBinder.recyclerList.adapter = mListAdapter
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = resources.getDrawable(
                R.drawable.device_voice_note_list_decotation)
        divider.setDrawable(drawable)
        dataBinder.recyclerList.addItemDecoration(divider)
    }

    @SuppressLint("SetTextI18n")
    private fun initViewModel() {

        lifecycleScope.launch {
            // The list is observed only after initData returns inside this coroutine.
            viewModel.initData()
            viewModel.callTransList.observe(this@CallTranscriptionListActivity,
                object : Observer<PagedList<CallTransData>> {
                    override fun onChanged(list: PagedList<CallTransData>) {
                        updateList(list)
                    }

                    private fun updateList(list: PagedList<CallTransData>) {
                        mListAdapter.submitList(list)
                        // An empty list (size 0) shows the empty image; any other size hides it.
                        updateEmptyPage(list.size)
                    }
                })
        }
        //通话转写状态监听
        LiveDataBus.getInstance().getOrCreate<CallTransStateData>("call_trans_state").observeSticky(this,object : Observer<CallTransStateData> {
                    override fun onChanged(callTransStateData: CallTransStateData) {
                        handleCallTransState(callTransStateData)
                    }

                    private fun handleCallTransState(callTransStateData: CallTransStateData) {
                        Logger.t(TAG).i("Observer:: CALL_TRANS_STATE = $callTransStateData ")
                        // Stored before the state comparison, so even a repeated state refreshes
                        // the id that updateFragment passes on.
                        sessionId = callTransStateData.sessionId
                        when (callTransStateData.state) {
                            // Returns before the comparison, so the stored state and the views
                            // keep showing the previous state, e.g. an active CALL_TRANS_START
                            // panel.
                            CallState.CALL_TRANS_NET_ERROR
                            -> {
                                return
                            }
                            CallState.CALL_TRANS_START -> {
                                // Runs on every CALL_TRANS_START event, including repeats. A new
                                // number therefore still retitles the panel, and an empty number
                                // falls back to the generic title string.
                                if (TextUtils.isEmpty(callTransStateData.phoneNumber)) {
                                    dataBinder.callTransTitle.setText(getString(R.string.device_network_call_trans))
                                } else {
                                    dataBinder.callTransTitle.setText("${callTransStateData.phoneNumber}的通话转写")
                                }
                            }
                            else -> {
                            }
                        }
                        // Example: START followed by START redraws nothing, so the detail fragment
                        // is not replaced a second time.
                        if (callTransStateData.state != state) {
                            state = callTransStateData.state
                            updateState(callTransStateData)
                        }
                    }
                }, true)
        LiveDataBus.getInstance().getOrCreate<String>("call_trans_time").observeSticky(this,object : Observer<String> {
                    override fun onChanged(t: String) {
                        // The time arrives as ready-made text and is visible only in the
                        // CALL_TRANS_START layout.
                        dataBinder.callTransTime.text = t
                    }
                }, true)
    }

    private fun updateState(callTransStateData: CallTransStateData) {
        Logger.t(TAG).i("updateState :: state = $state")
        // An empty phone number selects stop-transcription; a non-empty one selects hang-up. This
        // matches the branch in the control button handler.
        val isIncoming = callTransStateData.phoneNumber.isEmpty()
        // Hidden on every state change; only the collapse branch of the arrow handler shows it
        // again.
        dataBinder.callTransRecordingTitleDivider.visibility = View.GONE
        when (callTransStateData.state) {
            // Compact 75 dp panel showing only the dial and voice-assistant buttons.
            CallState.IDLE, CallState.CALL_STOP -> {
                changeBottomHeight(75F)
                dataBinder.bottomCall.visibility = View.VISIBLE
                dataBinder.callTransControlBtn.setImageResource(R.drawable.device_call_trans_start)
                dataBinder.middleContent.visibility = View.GONE
                dataBinder.callTransTime.visibility = View.GONE
                dataBinder.callTransWave.visibility = View.GONE
                dataBinder.callTransRecordingTitle.visibility = View.GONE
                dataBinder.callTransRecordingTitleIcon.visibility = View.GONE
                dataBinder.callTransTitle.visibility = View.GONE
                dataBinder.extraArrows.visibility = View.GONE
                dataBinder.fragmentCallTransRecording.visibility = View.GONE
                dataBinder.bottomText.text = getText(R.string.device_start_call_trans)
                dataBinder.callTransWave.pauseAnimation()
                dataBinder.bottomCall.visibility = View.VISIBLE
                dataBinder.callTransControlBtn.visibility = View.GONE
                dataBinder.bottomText.visibility = View.GONE
            }
            // 125 dp panel with the start button and its label; the dial and assistant buttons are
            // hidden.
            CallState.CALL_START, CallState.CALL_TRANS_STOP -> {
                changeBottomHeight(125F)
                dataBinder.callTransControlBtn.setImageResource(R.drawable.device_call_trans_start)
                dataBinder.middleContent.visibility = View.GONE
                dataBinder.callTransTime.visibility = View.GONE
                dataBinder.callTransWave.visibility = View.GONE
                dataBinder.callTransRecordingTitle.visibility = View.GONE
                dataBinder.callTransRecordingTitleIcon.visibility = View.GONE
                dataBinder.callTransTitle.visibility = View.GONE
                dataBinder.extraArrows.visibility = View.GONE
                dataBinder.fragmentCallTransRecording.visibility = View.GONE
                dataBinder.bottomCall.visibility = View.GONE
                dataBinder.callTransControlBtn.visibility = View.VISIBLE
                dataBinder.bottomText.visibility = View.VISIBLE
                dataBinder.bottomText.text = getText(R.string.device_start_call_trans)
                dataBinder.callTransWave.pauseAnimation()
            }
            // Full panel with the timer, the wave and the detail fragment. Entering this state
            // rebuilds the fragment for the current sessionId.
            CallState.CALL_TRANS_START -> {
                changeBottomHeight(125F)
                dataBinder.middleContent.visibility = View.VISIBLE
                dataBinder.callTransTime.visibility = View.VISIBLE
                dataBinder.callTransWave.visibility = View.VISIBLE
                dataBinder.callTransRecordingTitle.visibility = View.VISIBLE
                dataBinder.callTransRecordingTitleIcon.visibility = View.VISIBLE
                dataBinder.callTransTitle.visibility = View.VISIBLE
                dataBinder.extraArrows.visibility = View.VISIBLE
                dataBinder.fragmentCallTransRecording.visibility = View.VISIBLE
                dataBinder.bottomCall.visibility = View.GONE
                dataBinder.callTransControlBtn.visibility = View.VISIBLE
                dataBinder.bottomText.visibility = View.VISIBLE
                if (isIncoming) {
                    dataBinder.callTransControlBtn.setImageResource(R.drawable.device_call_trans_stop)
                    dataBinder.bottomText.text = getText(R.string.device_stop_call_trans)
                } else {
                    dataBinder.callTransControlBtn.setImageResource(R.drawable.device_call_stop)
                    dataBinder.bottomText.text = getText(R.string.device_call_stop)
                }
                dataBinder.callTransWave.startAnimation()
                updateFragment()
            }
            else -> {
            }
        }
    }


    private fun changeBottomHeight(height: Float) {
        // Converts dp to pixels for this context; the visibility changes made in the same
        // updateState call cause the new height to be laid out.
        dataBinder.bottomContent.layoutParams.height = DensityUtils.dip2px(this, height)
    }

    /**
     * Builds a fresh fragment on each call; replace removes the previous one from the container.
     */
    private fun updateFragment() {
        val detailFragment = CallTransDetailFragment()
        val bundle = Bundle()
        bundle.putString("sessionId", sessionId)
        detailFragment.arguments = bundle
        // commitAllowingStateLoss keeps a state event that arrives after onSaveInstanceState from
        // throwing, though the transaction may then be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(dataBinder.fragmentCallTransRecording.id, detailFragment)
            .commitAllowingStateLoss()
    }

    private fun initListener() {
        // noteId is looked up as a session id; when no record matches, the coroutine ends without
        // changing anything.
        mListAdapter.noteChangeListener = (object : CallTransListAdapter.OnCallTransDataChangeListener {
                override fun onRename(noteId: String, title: String) {
                    lifecycleScope.launch {
                        val transData = CallTranscriptionDataManager.findBySessionId(
                            noteId
                        ) ?: return@launch
                        transData.noteTitle = title
                        CallTranscriptionDataManager.update(transData)
                    }
                }

                override fun onDelete(noteId: String) {
                    lifecycleScope.launch {
                        val transData = CallTranscriptionDataManager.findBySessionId(
                            noteId
                        ) ?: return@launch
                        CallTranscriptionDataManager.delete(transData)
                    }
                }
            })
        dataBinder.callTransControlBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Logger.t(TAG).i("callTransControlBtn:: CALL_TRANS_STATE = " +
                            "${CallTranscriptionManager.currentState.state} ")
                val isIncoming = CallTranscriptionManager.currentState.phoneNumber.isEmpty()
                // Switches on the manager's current state, not the field state. A net error the
                // observer ignored therefore still reaches the stop branch.
                when (CallTranscriptionManager.currentState.state) {
                    CallState.CALL_START, CallState.CALL_TRANS_STOP -> {
                        // Start is blocked when checkStatus reports a problem; that check has
                        // already shown any toast.
                        if (checkStatus()) return
                        CallTranscriptionManager.startSpeak()
                    }
                    CallState.CALL_TRANS_START,
                        CallState.CALL_TRANS_NET_ERROR -> {
                        // With an empty number this ends transcription and shows a tip. Otherwise
                        // it asks the connected device to hang up, and with no device nothing is
                        // sent.
                        if (isIncoming) {
                            CallTranscriptionManager.endSpeak()
                            ToastUtils.showToast(BaseApplication.Companion.getAppContext(),
                                BaseApplication.Companion.getAppContext()
                                    .getString(R.string.device_call_trans_stop_tips))
                        } else {
                            DeviceManager.getInstance().dmaDevice?.sendHangUpCall(1,null)
                        }
                    }
                    else -> {
                    }
                }

            }
        })
        dataBinder.extraArrows.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With the feature disabled, the arrow neither collapses nor expands.
                if (!HintConfigLoader.isFeatureEnabled()) {
                    return
                }
                Logger.t(TAG).i("extraArrows :: OnClick mIsExtra = $mIsExtra")
                if (mIsExtra) {
                    dataBinder.callTransRecordingTitleDivider.visibility = View.VISIBLE
                    dataBinder.fragmentCallTransRecording.visibility = View.GONE
                    dataBinder.extraArrows.setImageResource(R.drawable.device_call_trans_up_arrows)
                } else {
                    dataBinder.callTransRecordingTitleDivider.visibility = View.GONE
                    dataBinder.fragmentCallTransRecording.visibility = View.VISIBLE
                    dataBinder.extraArrows.setImageResource(R.drawable.device_call_trans_down_arrows)
                }
                mIsExtra = !mIsExtra
            }
        })

        dataBinder.backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        // 设置点击
        dataBinder.searchBtn.setOnClickListener(SearchEntryClickListener.instance)

        goToCall.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The statistic is reported only after checkStatus passes.
                if (checkStatus()) return
                CallStatReporter.Companion.reportAction("PHONE")
                // ACTION_DIAL without data opens the dialer with no number filled in.
                val intent = Intent(Intent.ACTION_DIAL)
                startActivity(intent)
            }
        })
        asrBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (checkStatus()) return
                CallStatReporter.Companion.reportAction("VOICE_ASSISTANT")
                AsrHelper.startAsrIfPermitted(this@CallTranscriptionListActivity)
            }
        })
    }

    /**
     * Returns true when the action must be blocked. Checks run in order: feature flag (silent),
     * headset connection (toast), then network (toast), and the first failure wins. Example:
     * headset disconnected and offline shows only the disconnect toast.
     */
    private fun checkStatus(): Boolean {
        if (!HintConfigLoader.isFeatureEnabled()) {
            //隐藏相关功能
            return true
        }
        if (!DeviceManager.getInstance().isDmaConnected()) {
            //耳机未连上
            ToastUtils.showToast(this, getString(R.string.device_call_trans_dma_disconnect))
            return true
        }
        if (!NetWorkUtil.isNetworkConnected(
                BaseApplication.Companion.getAppContext()
            )
        ) {
            ToastUtils.showToast(this, getString(R.string.device_tws_no_network_tip))
            return true
        }
        return false
    }

    private fun updateEmptyPage(size: Int) {
        if (size == 0) {
            dataBinder.callTransListEmptyImage.visibility = View.VISIBLE
        } else {
            dataBinder.callTransListEmptyImage.visibility = View.GONE
        }
    }

    companion object {
        const val TAG = "CallTranscriptionListActivity"
    }
}
