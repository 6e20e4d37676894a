/*
 * Runs as an Android service that, while alive, receives TwsRssiEvent posts from the default
 * EventBus and passes each event's rssiString to RssiOperation.insertRssiToData, with the service
 * itself as context. It registers in onCreate and unregisters in onDestroy, so events posted
 * outside that window are missed. Binding is not offered.
 */
package com.baidu.duer.superapp.qa.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.baidu.duer.superapp.device.event.TwsRssiEvent
import com.baidu.duer.superapp.qa.operation.RssiOperation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RssiDataService : Service() {

    private val tag = "RssiDataService"

    /**
     * ThreadMode.MAIN delivers every event on the main thread, so the insert runs there whichever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun insertRssiDataToDataBase(rssiEvent: TwsRssiEvent) {
        "接受到耳机传过来的数据::" + rssiEvent.rssiString
        RssiOperation.insertRssiToData(this, rssiEvent.rssiString)
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
}
