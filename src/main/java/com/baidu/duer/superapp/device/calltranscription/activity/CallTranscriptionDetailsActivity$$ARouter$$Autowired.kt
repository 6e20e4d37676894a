/*
 * Copies the launch extras from the intent into a CallTranscriptionDetailsActivity when ARouter
 * injects it. noteTitle, sessionId and searchKey change only when their string extra is present,
 * so a missing extra leaves the field as it was.
 */
package com.baidu.duer.superapp.device.calltranscription.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CallTranscriptionDetailsActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = o as CallTranscriptionDetailsActivity

        target.intent.getStringExtra("noteTitle")?.let { target.noteTitle = it }

        target.intent.getStringExtra("sessionId")?.let { target.sessionId = it }

        // The current position is passed as the default, so a missing int extra keeps the field's
        // initial 0.
        target.position = target.intent.getIntExtra("position", target.position)

        target.intent.getStringExtra("searchKey")?.let { target.searchKey = it }
    }
}
