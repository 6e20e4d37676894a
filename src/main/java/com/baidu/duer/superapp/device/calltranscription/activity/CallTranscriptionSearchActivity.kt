/*
 * A call transcription search screen that swaps between three panels: a result list, a search
 * history panel and an empty view. Typing a non-blank key starts a coroutine search that fills the
 * list, and clearing the box cancels that search and reloads the history. History is read, added
 * to and deleted per user id in coroutines on the lifecycle scope, so that work stops when the
 * activity is destroyed. Tapping a history entry refills the search box, which fires the text
 * watcher and so starts a new search.
 */
package com.baidu.duer.superapp.device.calltranscription.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.CommonTitleActivity
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.calltranscription.Adapter.CallTransSearchAdapter
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionDataManager
import com.baidu.duer.superapp.device.calltranscription.CallTranscriptionManager
import com.baidu.duer.superapp.device.calltranscription.db.CallTransSearchHistoryItem
import com.baidu.duer.superapp.device.calltranscription.view.CallTransSearchHistoryView
import com.baidu.duer.superapp.device.calltranscription.view.CallTransSearchView
import logging.Logger2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Route(path = "/device/CallTranscriptionSearchActivity")
class CallTranscriptionSearchActivity : CommonTitleActivity() {

    /**
     * Holds the running search so that a newer key or an emptied box can cancel it before it
     * updates the adapter.
     */
    private var searchJob: Job? = null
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

    private val mAdapter: CallTransSearchAdapter by lazy {
        CallTransSearchAdapter()
    }

    companion object {
        const val TAG = "CallTranscriptionSearchActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_activity_call_trans_search)
        // The base title bar is hidden, and getTitleName returns an empty string.
        mTitleBar.visibility = View.GONE
        initListAndHistory()
        initListener()
    }


    private fun initListAndHistory() {
        mRecycleView.layoutManager = LinearLayoutManager(this)
        mRecycleView.adapter = mAdapter
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(
            resources.getDrawable(R.drawable.device_voice_note_list_decotation)
        )
        mRecycleView.addItemDecoration(dividerItemDecoration)

        // Deletes the current user's history and then reloads it; with no rows left, updateHistory
        // shows the empty view instead of the history panel.
        mHistoryView.mDelete.setOnClickListener {
            lifecycleScope.launch {
                val userID = CallTranscriptionManager.getUserId()
                CallTranscriptionDataManager.deleteHistory(userID)
                updateHistory()
            }
        }
        updateHistory()
    }

    /**
     * Runs asynchronously and returns the Job. Old entry views are removed before new ones are
     * inflated, so repeated reloads never pile up duplicate entries.
     */
    private fun updateHistory() = lifecycleScope.launch {
        val userID = CallTranscriptionManager.getUserId()
        val historyList = CallTranscriptionDataManager.getHistoryList(userID)
        if (historyList.isNotEmpty()) {
            mHistoryView.mHistoryList.removeAllViews()
            showHistoryView()
            // Only the first 15 history entries are shown
            historyList.take(15).forEach { item ->
                val textView =
                    layoutInflater.inflate(
                        R.layout.device_search_history_item,
                        mHistoryView.mHistoryList,
                        false
                    ) as TextView
                textView.text = item.key
                textView.setOnClickListener {
                    // setText fires afterTextChanged, so a tap both searches and switches to the
                    // result list. setSelection moves the cursor to the end, for example to
                    // position 3 for "abc".
                    mSearchView.mEdit.setText(item.key)
                    mSearchView.mEdit.setSelection(item.key.length)
                    // A tapped entry is stored again as a history item.
                    insertHistory(item.key)
                }
                mHistoryView.mHistoryList.addView(textView)
            }
        } else {
            showEmptyView()
        }
    }

    private fun initListener() {
        mSearchView.mCancelImage.setOnClickListener {
            finish()
        }
        mSearchView.mEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // isNotBlank also rejects whitespace, so "  " takes the history branch rather than
                // searching.
                s.toString().let { key ->
                    if (key.isNotBlank()) {
                        searchForResult(key)
                        // The list is shown at once, before results arrive; the empty view appears
                        // only after a search finishes with no hits.
                        showSearchList()
                    } else {
                        // Cancelling here keeps a late result from replacing the history panel
                        // that updateHistory is about to show.
                        searchJob?.cancel()
                        mAdapter.clearData()
                        updateHistory()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        mSearchView.mEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Only the IME search action with non-blank text is consumed (returns true) and saved,
            // trimmed, to history. Any other action returns false and is not consumed.
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?) = let {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.text.isNotBlank()) {
                        insertHistory(v.text.toString().trim())
                        return@let true
                    }
                }
                false
            }
        })
    }

    private fun searchForResult(key: String) {
        // A still-active job is cancelled first, so an older key's search is stopped before the
        // newer one launches.
        if (searchJob?.isActive == true) {
            Logger2.tag(TAG).i("searchForResult:: SearchJob Cancel Beacuase New Job!")
            searchJob?.cancel()
        }
        searchJob = lifecycleScope.launch {
            val resultList = CallTranscriptionManager.searchData(key)
            // The adapter is updated even with an empty list, which clears the previous key's
            // results before the empty view is shown.
            mAdapter.updateList(resultList)
            if (resultList.isEmpty()) {
                showEmptyView()
            }
        }
    }

    /**
     * The item gets id 0, and its last field is the key joined to the user id, for example "abc"
     * and "u1" give "abcu1".
     */
    private fun insertHistory(searchKey: String) = lifecycleScope.launch {
        val userID = CallTranscriptionManager.getUserId()
        CallTranscriptionDataManager.insertHistoryItem(
            CallTransSearchHistoryItem(
                0,
                searchKey,
                userID,
                searchKey + userID
            )
        )
    }

    /**
     * Each show helper makes exactly one of the three panels visible and hides the other two.
     */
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

    private fun showEmptyView() {
        mRecycleView.visibility = View.GONE
        mHistoryView.visibility = View.GONE
        mEmptyView.visibility = View.VISIBLE
    }

    override fun getTitleName(): String = ""
}
