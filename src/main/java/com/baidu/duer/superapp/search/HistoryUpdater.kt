/*
 * Fills the history list when there are entries and hides the history block otherwise; tapping an
 * entry runs a search and reports a history click.
 */
package com.baidu.duer.superapp.search

import android.view.View
import app.search.db.SearchHistoryEntity
import app.search.SearchRepository

internal fun SearchActivity.updateHistory(history: List<SearchHistoryEntity>?) {
    if (history.isNullOrEmpty()) {
        mHistoryLayout.visibility = View.GONE
    } else {
        mHistoryView.setData(history)
        mHistoryView.setOnItemClickListener { _, item ->
            setHotWordQuery(item.query)
            search(query)
            SearchRepository.reportClick("HISTORY")
        }
        // The block is revealed only in state 1; in other states its visibility is left unchanged.
        if (state == 1) {
            mHistoryLayout.visibility = View.VISIBLE
        }
    }
}
