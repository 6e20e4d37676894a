/*
 * Copies the route's intent extras into the activity's autowired fields when Router.inject is
 * called. The string fields change only when their extra is present. position falls back to its
 * current value when the extra is missing.
 */
package com.baidu.duer.superapp.calltranscription.activity

import com.alibaba.android.arouter.facade.service.SerializationService

import com.alibaba.android.arouter.facade.template.ISyringe

import router.Router

class `CallTranscriptionDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = Router.getInstance().getService(
            SerializationService::class.java
        )
        val target = `object` as CallTranscriptionDetailsActivity
        target.intent.getStringExtra("noteTitle")?.let { target.noteTitle = it }
        target.intent.getStringExtra("sessionId")?.let { target.sessionId = it }
        target.position =
            target.intent.getIntExtra("position", target.position)
        target.intent.getStringExtra("searchKey")?.let { target.searchKey = it }
    }
}
