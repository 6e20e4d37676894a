/*
 * Uploads a local file by wrapping its path in a File and handing it, with the type, ids and
 * optional listener, to the shared BosUploadManager instance.
 */
package com.baidu.duer.superapp.chat.service

import com.baidu.android.skeleton.annotation.service.Service
import app.upload.FileUploader
import app.upload.UploadListener
import bos.BosUploadManager
import java.io.File

@Service(declare = FileUploader::class)
class BosServiceImpl : FileUploader {
    override fun upload(
        bosType: Int,
        clientId: String,
        deviceId: String,
        filePath: String,
        uploadListener: UploadListener?
    ) {
        // Building a File does not check the path exists or is readable.
        val file = File(filePath)
        BosUploadManager.getInstance().startUpload(bosType,deviceId, clientId, file, uploadListener)
    }

}
