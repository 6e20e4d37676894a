/*
 * Compound view that inflates the search-history layout into itself and exposes its delete icon
 * and its SearchHistoryFlowLayout list for callers to wire up.
 */
package com.baidu.duer.superapp.calltranscription.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.calltranscription.R
import com.baidu.duer.superapp.device.calltranscription.view.SearchHistoryFlowLayout

class CallTransSearchHistoryView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Looked up on first access, after init has inflated the layout, and cached from then on.
     */
    val mDelete: ImageView by lazy {
        findViewById(R.id.search_history_delete)
    }

    val mHistoryList: SearchHistoryFlowLayout by lazy {
        findViewById(R.id.search_history_list)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.calltrans_search_history_view, this)
    }
}
