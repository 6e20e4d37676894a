package com.baidu.smartspeaker.xiaoduspeaker.card.priroren.ui

/**
 * 主动监听卡片交互回调
 */
interface PriroRenCallback {

    /**
     * 点击主动监听开关时回调
     */
    fun onListenToggle(isOpen: Boolean)

    /**
     * 点击帮助icon时回调
     */
    fun showHelp()
}
