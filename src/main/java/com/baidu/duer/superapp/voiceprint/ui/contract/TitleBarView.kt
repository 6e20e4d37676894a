package com.baidu.duer.superapp.voiceprint.ui.contract

/**
 * A voice print screen with the title bar: its title, a subtitle (hidden when empty) and whether the
 * menu shows.
 */
interface TitleBarView {
    fun setTitleInfo(title: String, subtitle: String?, showMenu: Boolean)
}
