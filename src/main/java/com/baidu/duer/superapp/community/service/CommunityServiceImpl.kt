/*
 * Exposes publishing through the CommunityService interface declared by @Service, passing each
 * call's content, files and callback unchanged to one CommunityPublishHelper kept for this
 * instance's lifetime.
 */
package com.baidu.duer.superapp.community.service

import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.community.publish.CommunityPublishHelper
import java.io.File
import app.community.PublishCallback
import app.community.CommunityService

@Service(declare = CommunityService::class)
internal class CommunityServiceImpl : CommunityService {

    private val publishHelper = CommunityPublishHelper()

    override fun publish(content: String?, files: List<File>?, callback: PublishCallback?) {
        publishHelper.directPublish(content, files, callback)
    }
}
