/*
 * Renders a fixed divider layout as a card, with its top line hidden at position zero and shown at
 * every other position. onCreateView must run before onBindView, because binding writes to the
 * view found there.
 */
package com.baidu.duer.superapp.device.tws.setting.card

import android.view.View
import app.card2.DividerCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.device.R

internal class DividerLineCard : DividerCardCreator() {
    /**
     * Set in onCreateView. Reading it in onBindView before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLineTop: View

    override fun typeId(): Int {
        return 4204
    }

    override fun layout(): Int {
        return R.layout.device_common_divider_10dp
    }

    override fun dividerInSameTypeCardVertical(): Int {
        return -1
    }

    override fun dividerWithAnyCardExcludeSelfVertical(): Int {
        return -1
    }

    override fun needDividerWhenFirstPos(): Boolean {
        return false
    }

    override fun onCreateView(view: View) {
        mLineTop = view.findViewById(R.id.line_top)
    }

    override fun onBindView(commonItemInfo: CommonItemInfo?, pos: Int) {
        super.onBindView(commonItemInfo, pos)
        // Both branches set visibility explicitly, so the result depends only on pos and never on
        // the state left by an earlier bind.
        if(pos == 0){
            mLineTop.visibility = View.GONE
        } else{
            mLineTop.visibility = View.VISIBLE
        }
    }
}
