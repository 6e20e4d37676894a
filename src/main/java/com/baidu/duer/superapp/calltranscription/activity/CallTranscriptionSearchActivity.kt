/*
 * Runs a search screen for call transcriptions. Typing non-blank text starts a coroutine search
 * whose results fill the list. Clearing the text cancels that search and rebuilds the history
 * panel from stored entries for the current user. The result list, history panel and empty view
 * are switched so that at most one is visible at a time. History is written when the keyboard
 * search action fires or a history entry is tapped, and searchJob lets a newer query or cleared
 * text stop an unfinished search.
 */
package com.baidu.duer.superapp.calltranscription.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import app.statistics2.StatisticsReporter
import com.baidu.duer.superapp.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.calltranscription.adapter.CallTransSearchAdapter
import com.baidu.duer.superapp.calltranscription.db.CallTransSearchHistoryItem
import com.baidu.duer.superapp.calltranscription.view.CallTransSearchHistoryView
import com.baidu.duer.superapp.calltranscription.view.CallTransSearchView
import com.baidu.duer.superapp.core.CommonTitleActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import log.Logger

@Route(path = "/calltrans/CallTranscriptionSearchActivity")
class CallTranscriptionSearchActivity: CommonTitleActivity() {
    companion object {
        const val TAG = "CallTranscriptionSearchActivity"
    }

    private val mSearchView by lazy {
        findViewById<CallTransSearchView>(R.id.call_trans_search)
    }

    private val mRecycleView by lazy {
        findViewById<RecyclerView>(R.id.call_trans_search_list)
    }

    private val mHistoryView by lazy {
        findViewById<CallTransSearchHistoryView>(R.id.call_trans_search_history)
    }

    private val mEmptyView by lazy {
        findViewById<ConstraintLayout>(R.id.call_trans_search_empty)
    }

    private val mAdapter by lazy {
        CallTransSearchAdapter()
    }

    /**
     * Holds the latest search coroutine. It is replaced on every non-blank text change and
     * cancelled when the text turns blank, so a stale search cannot refill the list afterwards.
     */
    private var searchJob: Job? = null

    override fun getTitleName() = ""

    /**
     * updateHistory calls this first, so an empty history leaves all three areas hidden rather
     * than showing a stale panel.
     */
    private fun dismissAllView() {
        mRecycleView.visibility = View.GONE
        mHistoryView.visibility = View.GONE
        mEmptyView.visibility = View.GONE
    }

    private fun initListAndHistory() {
        mRecycleView.layoutManager = LinearLayoutManager(this)
        mRecycleView.adapter = mAdapter
        val dividerItemDecoration = DividerItemDecoration(
            this,
            DividerItemDecoration.VERTICAL
        )
        dividerItemDecoration.setDrawable(this.resources.getDrawable(com.baidu.duer.superapp.device.R.drawable.device_common_list_decotation))
        mRecycleView.addItemDecoration(dividerItemDecoration)

        // Deletion and refresh run in lifecycleScope and stop with the activity. After deleting,
        // updateHistory finds no entries and leaves everything hidden.
        mHistoryView.mDelete.setOnClickListener {
            lifecycleScope.launch {
                val userId = CallTranscriptionManager.getUserId()
                CallTranscriptionDataManager.deleteHistory(userId)
                updateHistory()
            }
        }
        updateHistory()
    }

    private fun initListener() {
        mSearchView.mCancelImage.setOnClickListener {
            finish()
        }

        mSearchView.mEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val searchText = s.toString()
                // Whitespace-only input counts as blank and takes the else branch, which cancels
                // the search instead of querying.
                if (searchText.isNotBlank()) {
                    searchForResult(searchText)
                    // The list is shown right away, before the launched search returns.
                    showSearchList()
                } else {
                    searchJob?.cancel()
                    // Clearing the adapter means the next query does not briefly show results from
                    // the previous one.
                    mAdapter.clearData()
                    updateHistory()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        // Only the IME search action with non-blank text records history and returns true to
        // consume the action. Every other case returns false and leaves the default handling in
        // place.
        mSearchView.mEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return@setOnEditorActionListener false
            }

            if (v.text.isBlank()) {
                return@setOnEditorActionListener false
            }

            // The stored key is trimmed, so "  abc " is saved as "abc".
            insertHistory(v.text.toString().trim())
            return@setOnEditorActionListener true
        }
    }

    private fun searchForResult(searchText: String) {
        searchJob?.let {
            if (it.isActive) {
                // 取消上一次的搜索动作，开启新的
                Logger.tag(TAG).e("searchForResult:: SearchJob Cancel Beacuase New Job!")
                it.cancel()
            }
        }

        // When the search finishes, its result replaces the adapter contents. An empty result
        // swaps the list shown by showSearchList for the empty view, while a non-empty result
        // leaves the list visible.
        searchJob = lifecycleScope.launch {
            val result = CallTranscriptionManager.searchData(searchText)
            mAdapter.updateList(result)
            if (result.isEmpty()) {
                showEmptyView()
            }
        }
    }

    private fun showEmptyView() {
        mRecycleView.visibility = View.GONE
        mHistoryView.visibility = View.GONE
        mEmptyView.visibility = View.VISIBLE
    }
    private fun showHistoryView() {
        mRecycleView.visibility = View.GONE
        mHistoryView.visibility = View.VISIBLE
        mEmptyView.visibility = View.GONE
    }
    private fun showSearchList() {
        mRecycleView.visibility = View.VISIBLE
        mHistoryView.visibility = View.GONE
        mEmptyView.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.calltrans_activity_search)
        StatisticsReporter.reportEnterSearch()
        // The inherited title bar is hidden; getTitleName returns an empty title.
        mTitleBar.visibility = View.GONE

        // History is loaded before the listeners are attached, so the screen opens on the history
        // panel.
        initListAndHistory()
        initListener()
    }

    /**
     * The fourth argument joins the key and user id, e.g. key "abc" with user "u1" gives "abcu1".
     */
    private fun insertHistory(searchKey: String) = lifecycleScope.launch {
        StatisticsReporter.reportClickSearchResult()
        val userId = CallTranscriptionManager.getUserId()
        CallTranscriptionDataManager.insertHistoryItem(
            CallTransSearchHistoryItem(
                0,
                searchKey,
                userId,
                searchKey + userId
            )
        )
    }

    /**
     * This method ignores the current search text. Its callers are setup, delete and blank input.
     */
    private fun updateHistory() = lifecycleScope.launch {
        dismissAllView()
        val userId = CallTranscriptionManager.getUserId()
        val historyList = CallTranscriptionDataManager.getHistoryList(userId)
        if (historyList.isNotEmpty()) {
            // Old entries are removed only when new ones exist. Otherwise the panel stays hidden
            // and its contents are never seen.
            mHistoryView.mHistoryList.removeAllViews()
            showHistoryView()
            // At most 15 entries are shown, in the order getHistoryList returns them.
            historyList.take(15).forEach { item ->
                val itemView = layoutInflater.inflate(
                    com.baidu.duer.superapp.device.R.layout.device_search_history_item,
                    mHistoryView.mHistoryList,
                    false
                ) as TextView
                itemView.text = item.key
                itemView.setOnClickListener {
                    // setText fires afterTextChanged, which starts a search for this key and shows
                    // the list. setSelection then moves the cursor to the end, and insertHistory
                    // records the key again.
                    mSearchView.mEdit.setText(item.key)
                    mSearchView.mEdit.setSelection(item.key.length)
                    insertHistory(item.key)
                    StatisticsReporter.reportClickSearchHistory()
                }

                mHistoryView.mHistoryList.addView(itemView)
            }
        }
    }
}
