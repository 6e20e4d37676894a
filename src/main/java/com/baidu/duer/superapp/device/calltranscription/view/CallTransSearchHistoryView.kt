/*
 * A custom ConstraintLayout that inflates its search history layout into itself. It exposes the
 * delete icon and the SearchHistoryFlowLayout list for callers to wire up.
 */
package com.baidu.duer.superapp.device.calltranscription.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.duer.superapp.device.R

class CallTransSearchHistoryView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Lazy, so the lookup runs after init has inflated the layout.
     */
    val mDelete by lazy {
        findViewById<ImageView>(R.id.search_history_delete)
    }

    val mHistoryList by lazy {
        findViewById<SearchHistoryFlowLayout>(R.id.search_history_list)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.device_call_trans_search_history_view, this)
    }
}
