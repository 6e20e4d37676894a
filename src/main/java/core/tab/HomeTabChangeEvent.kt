/*
 * Carries a tab position and its MultiTabFragmentInfo, with toString printing both fields.
 */
package core.tab

import com.baidu.duer.superapp.core.container.info.MultiTabFragmentInfo

class HomeTabChangeEvent(val position: Int, val info: MultiTabFragmentInfo<*>) {
    override fun toString(): String {
        return "HomeTabChangeEvent(position=$position, info=$info)"
    }
}
