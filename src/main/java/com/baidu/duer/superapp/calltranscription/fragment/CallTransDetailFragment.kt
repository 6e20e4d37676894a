/*
 * Shows the transcript of one call session as a list and appends new transcription results as they
 * arrive. onCreateView builds the RecyclerView and reads the session arguments. onStart loads that
 * session's stored items through the adapter in a coroutine, then jumps once to the requested
 * position. onViewCreated listens on two LiveDataBus channels and adds only results whose
 * sessionId matches. isAutoScroll is shared by the scroll listener and those observers, and it
 * decides whether new items pull the list to the bottom.
 */
package com.baidu.duer.superapp.calltranscription.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.calltranscription.adapter.CallTransDataListAdapter
import com.baidu.duer.superapp.calltranscription.convertData
import com.baidu.duer.superapp.calltranscription.databinding.CalltransFragmentCallTransDetailBinding
import com.baidu.duer.superapp.calltranscription.model.CallTranscriptionResult
import com.baidu.duer.superapp.device.util.LiveDataBus
import kotlinx.coroutines.launch

class CallTransDetailFragment : Fragment() {

    private lateinit var dataBinder: CalltransFragmentCallTransDetailBinding
    private var isTraning: Boolean = false
    /**
     * Holds the item index to jump to after the first load; 0 means no jump, and it is reset to 0
     * once used so later onStart calls do not jump again.
     */
    private var position: Int = 0
    private var sessionId: String = ""
    private var searchKey: String = ""
    val mAdapter : CallTransDataListAdapter by lazy { CallTransDataListAdapter() }
    /**
     * True while the user is looking at the last row, so incoming results keep the list following
     * the newest item.
     */
    var isAutoScroll = true

    companion object {
        const val TAG = "CallTransDetailFragment"
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        dataBinder = DataBindingUtil.inflate(
                inflater, R.layout.calltrans_fragment_call_trans_detail, container, false)
        val manager =  LinearLayoutManager(context)
        dataBinder.callTransDetailsList.layoutManager = manager
        dataBinder.callTransDetailsList.adapter = mAdapter
        dataBinder.callTransDetailsList.animation = null
        // A zero change duration makes updated rows redraw at once, without a cross-fade.
        dataBinder.callTransDetailsList.itemAnimator?.changeDuration = 0L
        dataBinder.callTransDetailsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When scrolling stops, auto-scroll turns back on only if the last row is visible;
                // for example, with 10 items a last visible index of 9 gives true and an index of
                // 7 gives false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val index = manager.findLastVisibleItemPosition()
                    val count = manager.itemCount
                    isAutoScroll = index == count -1
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Any drag by the user stops following at once, before the list settles.
                    isAutoScroll = false
                }
            }
        });
        arguments?.let {
            // Missing keys become empty strings, and getInt gives 0 for a missing position, which
            // means no jump.
            sessionId = it.getString("sessionId")?:""
            searchKey = it.getString("searchKey")?:""
            position = it.getInt("position")
            isTraning = it.getBoolean("isTraning")
        }
        mAdapter.searchKey = searchKey
        return dataBinder!!.root
    }

    override fun onStart() {
        super.onStart()
        // The launch is bound to the fragment's lifecycle and reloads the session on every start;
        // the jump waits until initData returns, and a position past the loaded count (5 with 3
        // items) is skipped and kept.
        lifecycleScope.launch {
            mAdapter.initData(sessionId)
            if(position != 0 && position < mAdapter.itemCount) {
                dataBinder.callTransDetailsList.scrollToPosition(position)
                position = 0
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observers are tied to the view's lifecycle, so they stop when the view is destroyed;
        // results for other sessions are ignored.
        LiveDataBus.getInstance().getOrCreate<CallTranscriptionResult>("call_speaker_type_up").observe(
            viewLifecycleOwner
        ) { _result ->
            if (_result.sessionId == sessionId) {
                mAdapter.addItem(convertData("call_speaker_type_up", "", _result))
                // The list scrolls only when it holds more than 2 items; with 3 items it
                // smooth-scrolls to index 2.
                if (isAutoScroll && mAdapter.itemCount > 2) {
                    dataBinder.callTransDetailsList.smoothScrollToPosition(mAdapter.itemCount - 1);
                }
            }
        }

        LiveDataBus.getInstance().getOrCreate<CallTranscriptionResult>("call_speaker_type_down").observe(
            viewLifecycleOwner
        ) { _result ->
            if (_result.sessionId == sessionId) {
                mAdapter.addItem(convertData("call_speaker_type_down", "", _result))
                if (isAutoScroll && mAdapter.itemCount > 2) {
                    dataBinder.callTransDetailsList.smoothScrollToPosition(mAdapter.itemCount - 1);
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
