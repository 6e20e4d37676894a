/*
 * Tab switch event holding the new and previous tab, each indexed, name optional.
 */
package com.baidu.duer.superapp.core.event

class TabSwitchEvent(val selectTab: TabInfo, val lastTab: TabInfo) {
    class TabInfo(val index: Int, val name: String?)
}
