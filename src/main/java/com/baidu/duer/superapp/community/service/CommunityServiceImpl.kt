package com.baidu.duer.superapp.community.service

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.community.publish.CommunityPublishHelper
import java.io.File
import community.CallSessionHub
import community.DebugHelper2

@Service(declare = DebugHelper2::class)
internal class CommunityServiceImpl : DebugHelper2 {

    private val publishHelper = CommunityPublishHelper()

    override fun publish(content: String?, files: List<File>?, callback: CallSessionHub?) {
        // Forwards all three arguments unchanged to the shared helper; null content, files or
        // callback are passed on as given.
        publishHelper.directPublish(content, files, callback)
    }
}
