/*
 * Implements ImageUploadService: one call opens the timbre guide screen from the application
 * context, and the other passes a file and its optional listener straight to TimbreManager for
 * upload.
 */
package com.baidu.duer.superapp.timbre.provider

import android.content.Intent
import com.baidu.android.skeleton.annotation.service.Service
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.timbre.activity.TimbreGuideActivity
import timbre.TimbreManager
import timbreapi.ImageUploadListener
import timbreapi.ImageUploadService
import java.io.File

@Service(declare = ImageUploadService::class)
class TimbreProviderImpl : ImageUploadService {

    override fun openTimbreGuide() {
        val intent = Intent()
        intent.setClass(BaseApplication.getAppContext(), TimbreGuideActivity::class.java)
        // The start uses the application context, not an activity, so Android requires the
        // new-task flag here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApplication.getAppContext().startActivity(intent)
    }

    override fun uploadFile(file: File, timbreUploadListener: ImageUploadListener?) {
        TimbreManager.uploadTimbreFile(file, timbreUploadListener)
    }

}
