/*
 * A third-party card list that reloads its data when a NameEvent carries the same name as its
 * title, after passing the title through a small alias table.
 */
package com.baidu.duer.superapp.core.fragment.card

import com.baidu.duer.superapp.core.event.NameEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc 三方列表卡片
 */
class CommonThirdPartyCardListFragment : CommonMultiTabCardListFragment() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThirdPartyAccountChangedEvent(nameEvent: NameEvent) {
        // The title is resolved first, so an event carrying the mapped name matches a list whose
        // title is the table key.
        if (resolveTitleAlias(listInfo?.title) == nameEvent.name) {
            requestWhenReplaceData()
        }
    }

    /**
     * 一个三方账户名称可能需要被别的内容替换
     */
    private fun resolveTitleAlias(title: String?): String? {
        // Titles that are not in the table are returned unchanged, and a null title stays null.
        return if (title != null && titleAliases.containsKey(title)) {
            titleAliases[title]
        } else {
            title
        }
    }

    companion object {
        private val titleAliases = hashMapOf("喜马拉雅" to "喜马拉雅", "蜻蜓" to "蜻蜓FM")
    }

}
