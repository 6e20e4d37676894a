/*
 * Delayed task that switches the card from the clicked view back to the plain connected view, but
 * only if the core controller still reports connected and the view still shows the clicked state.
 */
package com.baidu.smartspeaker.xiaoduspeaker.card.priroren.ui

import com.baidu.smartspeaker.xiaoduspeaker.utils.HomeListenConnectState

import priroren.PriroRenCore

internal class PriroRenHideRunnable(private val view: PriroRenCardStateView) : () -> Unit {
    override fun invoke() {
        if (PriroRenCore.controller.getConnectState() == HomeListenConnectState.STATE_CONNECTED
            && view.state == HomeListenConnectState.STATE_CONNECTED_CLICKED
        ) {
            view.applyState(HomeListenConnectState.STATE_CONNECTED)
        }
    }

}
