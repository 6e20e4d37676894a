/*
 * Shows one call session's transcription as a scrolling list. onCreateView reads sessionId,
 * searchKey and position from the arguments and passes the search key to the adapter. onStart
 * loads stored entries through the adapter and jumps once to the saved position. onViewCreated
 * subscribes to two bus channels and appends each live result for this session. The scroll
 * listener keeps isAutoScroll in step with the user: dragging clears it, and coming to rest on the
 * last row sets it again.
 */
package com.baidu.duer.superapp.device.calltranscription.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.Adapter.CallTransDataListAdapter
import com.baidu.duer.superapp.device.calltranscription.convertData
import com.baidu.duer.superapp.device.calltranscription.model.CallTranscriptionResult
import com.baidu.duer.superapp.device.databinding.DeviceFragmentCallTransDetailBinding
import com.baidu.duer.superapp.device.util.LiveDataBus
import kotlinx.coroutines.launch

class CallTransDetailFragment : Fragment() {
    private lateinit var dataBinder: DeviceFragmentCallTransDetailBinding
    private var position = 0
    private var sessionId = ""
    private var searchKey = ""
    val mAdapter by lazy { CallTransDataListAdapter() }
    /**
     * Starts true so new rows follow the end of the list until the user drags it.
     */
    private var isAutoScroll : Boolean = true
    companion object{
        const val TAG = "CallTransDetailFragment"
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBinder = DataBindingUtil.inflate(inflater, R.layout.device_fragment_call_trans_detail, container, false)
        var linearLayoutManager = LinearLayoutManager(context)
        dataBinder.callTransDetailsList.setLayoutManager(linearLayoutManager)
        dataBinder.callTransDetailsList.adapter = mAdapter
        dataBinder.callTransDetailsList.setAnimation(null)
        dataBinder.callTransDetailsList.itemAnimator?.changeDuration =0
        dataBinder.callTransDetailsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastposition = linearLayoutManager.findLastVisibleItemPosition()
                    val totalCount = linearLayoutManager.itemCount
                    // Example: with 10 items, resting with index 9 visible gives true, while
                    // resting at index 7 gives false.
                    isAutoScroll = lastposition == totalCount - 1
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isAutoScroll = false
                }
            }
        })
        // Missing arguments leave an empty session id and position 0.
        sessionId = arguments?.getString("sessionId") ?: ""
        searchKey = arguments?.getString("searchKey") ?: ""
        position = arguments?.getInt("position") ?: 0
        mAdapter.searchKey = searchKey
        return dataBinder.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Payloads are cast to CallTranscriptionResult, and results from other sessions are
        // dropped.
        LiveDataBus.getInstance().getOrCreate<Any>("call_speaker_type_up").observe(viewLifecycleOwner, Observer {
            (it as CallTranscriptionResult).let {
                if (it.sessionId == sessionId) {
                    mAdapter.addItem(convertData("call_speaker_type_up", "", it))
                    // Follows the bottom only when more than two rows exist; with 3 rows it
                    // scrolls to index 2.
                    if (isAutoScroll && mAdapter.itemCount  > 2) {
                        dataBinder.callTransDetailsList
                            .smoothScrollToPosition(mAdapter.itemCount - 1)
                    }
                }
            }
        })

        // Same handling as the up channel, but convertData receives this channel's name.
        LiveDataBus.getInstance().getOrCreate<Any>("call_speaker_type_down").observe(viewLifecycleOwner, Observer {
            (it as CallTranscriptionResult).let {
                if (it.sessionId == sessionId) {
                    mAdapter.addItem(convertData("call_speaker_type_down", "", it))
                    if (isAutoScroll && mAdapter.itemCount  > 2) {
                        dataBinder.callTransDetailsList
                            .smoothScrollToPosition(mAdapter.itemCount - 1)
                    }
                }
            }
        })
    }
    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            mAdapter.initData(sessionId)

            // The check runs after initData returns inside the coroutine, so it compares against
            // the loaded count. A position of 0 means no jump, and a position past the end is
            // skipped but kept.
            if (position != 0 && position < mAdapter.itemCount)
            {
                dataBinder.callTransDetailsList.scrollToPosition(position)
                // Cleared after use so later onStart calls, such as returning from the background,
                // do not jump back again.
                position = 0 // 使用后 清零吧
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
