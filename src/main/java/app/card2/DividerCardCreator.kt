package app.card2

import com.baidu.android.skeleton.card.base.BaseCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.fragment.card.CommonCardListFragment
import com.baidu.duer.superapp.core.fragment.card.CommonCardListFragment2
import home.list.DividerListContainer

abstract class DividerCardCreator : BaseCardCreator() {

    override fun dividerAtFirstPositionVertical(): Int {
        return 0
    }

    override fun dividerAtLastPositionVertical(): Int {
        return 0
    }

    override fun dividerInSameTypeCardVertical(): Int {
        // Between-card dividers return Integer.MAX_VALUE, while the first and last edges return 0.
        return Integer.MAX_VALUE
    }

    override fun dividerWithAnyCardExcludeSelfVertical(): Int {
        return Integer.MAX_VALUE
    }

    /**
     * Only position 0 does anything here: it adds or removes the list-level first-position divider
     * on the container and fragment.
     */
    override fun onBindView(commonItemInfo: CommonItemInfo?, pos: Int) {
        if (pos == 0){
            if (needDividerWhenFirstPos()) {
                val container = adapter.container
                if (container is DividerListContainer) {
                    container.addFirstPositionDivider()
                }
                val fragment = adapter.fragment
                if (fragment is CommonCardListFragment){
                    fragment.addDivider()
                }
                if(fragment is CommonCardListFragment2){
                    fragment.addDivider()
                }
            } else {
                // Removal reaches both CommonCardListFragment and CommonCardListFragment2,
                // mirroring the add path.
                val container = adapter.container
                if (container is DividerListContainer) {
                    container.removeFirstPositionDivider()
                }
                val fragment = adapter.fragment
                if (fragment is CommonCardListFragment){
                    fragment.removeDivider()
                }
                if(fragment is CommonCardListFragment2){
                    fragment.removeDivider()
                }
            }
        }
    }

    /**
     * Subclasses return false to have position 0 remove the divider instead of adding it.
     */
    open fun needDividerWhenFirstPos(): Boolean {
        return true
    }
}
