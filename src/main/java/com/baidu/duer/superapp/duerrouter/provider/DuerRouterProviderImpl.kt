/*
 * Implements the DuerRouterService declared through @Service by forwarding each call to the
 * DuerRouterManager singleton. Only the null checks on peripheral IDs happen here.
 */
package com.baidu.duer.superapp.duerrouter.provider

import android.text.TextUtils
import app.router2.DuerRouterListener
import app.router2.DuerRouterService
import app.router2.RouterInfoCallback
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.duerrouter.DuerRouterManager

@Service(declare = DuerRouterService::class)
class DuerRouterProviderImpl : DuerRouterService {

    override fun addRouterListener(l: DuerRouterListener?) {
        DuerRouterManager.getInstance().fetchCurrentRouterInfo(l)
    }

    override fun registerPairCallback(l: RouterInfoCallback?) {
        DuerRouterManager.getInstance().checkRouterStatus(l)
    }

    /**
     * A null or empty ID returns false without calling the manager. Any other ID returns the
     * manager's isUnreported result.
     */
    override fun isRouterDevice(peripheralId: String?): Boolean = if (TextUtils.isEmpty(peripheralId)) {
        false
    } else {
        DuerRouterManager.getInstance().isUnreported(peripheralId!!)
    }

    override fun isRouterConnected() = DuerRouterManager.getInstance().isDeviceMatched()

    override fun disconnectDevice(peripheralId: String?) {
        // A null ID is ignored. Any other ID is passed to markReported.
        peripheralId?.let { DuerRouterManager.getInstance().markReported(peripheralId) }

    }
}
