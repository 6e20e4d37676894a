/*
 * Card list fragment for the settings page that keeps up to seven off-screen item views cached in
 * its RecyclerView.
 */
package com.baidu.duer.superapp.dma.setting

import android.view.ViewGroup
import com.baidu.duer.superapp.core.fragment.card.CommonCardListFragment

class DmaSettingListFragment: CommonCardListFragment() {

    override fun initView(mainView: ViewGroup?) {
        super.initView(mainView)
        mRecyclerView.setItemViewCacheSize(7)
    }
}
