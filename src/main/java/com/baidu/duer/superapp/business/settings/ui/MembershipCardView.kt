/*
 * Shows membership entries in a horizontal list and opens an entry's URL in the shared web page
 * when the adapter reports a button click. Both constructors run init, which inflates the layout
 * into this view, attaches the adapter and registers this view as its button listener. setEntries
 * then hands data straight to the adapter.
 */
package com.baidu.duer.superapp.business.settings.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.superapp.business.settings.R
import com.baidu.duer.superapp.business.settings.adapter.MembershipAdapter
import com.baidu.duer.superapp.business.settings.bean.VipEntryInfoResult
import router.Router2

class MembershipCardView : ConstraintLayout, MembershipAdapter.OnButtonClickListener {
    companion object {
        private const val TAG = "MembershipCardView"
    }

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private lateinit var mRecyclerView: RecyclerView
    /**
     * Property initializers run before either constructor body, so the adapter already exists when
     * init attaches it.
     */
    private var adapter: MembershipAdapter = MembershipAdapter()

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.settings_membership_layout, this)
        mRecyclerView = findViewById(R.id.membership_recyclerview)
        // A fixed size lets the list avoid relaying itself out when only its items change.
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter.setOnButtonClickListener(this)
        mRecyclerView.adapter = adapter
    }

    /**
     * Null is passed through unchanged, and the adapter decides how to treat it.
     */
    fun setEntries(data: List<VipEntryInfoResult.Entry>?) = adapter.setData(data)

    override fun onButtonClicked(url: String?) {
        openUrl(url)
    }

    private fun openUrl(url: String?) {
        // A null or empty URL is ignored, so a click without a URL does nothing.
        if (!url.isNullOrEmpty()) {
            val params = Bundle()
            params.putString("web_url", url)
            // The target page reads the URL under web_url, and webview_type is always 1 here.
            params.putInt("webview_type", 1)
            Router2.getInstance().build("/core/CommonWebActivity")
                .with(params).navigate()
        }
    }

    fun release() {
        // no-op
    }
}
