/*
 * Takes the list of image paths passed under "cropImage" and sends the last one to the passport
 * ImageCropActivity as a circular crop. It then returns the cropped bytes to its own caller.
 * onCreate builds a file Uri and calls startImageCrop, which starts the crop screen for a result
 * with request code 1. onActivityResult copies the "extra_image" bytes into a "result" extra with
 * RESULT_OK and finishes. With a missing or empty list, or an empty last path, no crop starts and
 * the activity stays open.
 */
package com.baidu.duer.superapp.raisechildassistant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.duer.superapp.core.dialog.DialogActivity
import com.baidu.duer.superapp.user.passport.ImageCropActivity
import java.io.File

/**
 * Summary: 在Activity里处理裁剪图片的业务
 */
@Route(path = "/raisechildassistant/SoldaRexAssistantImageCropActivity")
class SoldaRexAssistantImageCropActivity : DialogActivity() {

    private var filePath: String? = null
    private val activityContext: Context = this
    private val cropRequestCode: Int = 1

    /**
     * The context is cast to Activity so that it can start the crop for a result; onCreate always
     * passes this activity.
     */
    fun startImageCrop(context: Context, fileUri: Uri) {
        val intent = Intent(context, ImageCropActivity::class.java)
        intent.putExtra("extra_business_from", 1)
        intent.putExtra("is_circle", true)
        intent.data = fileUri
        (context as Activity).startActivityForResult(intent, cropRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result finishes this activity. RESULT_OK is set only when the crop succeeded and
        // returned bytes; otherwise the caller gets Android's default canceled result.
        if (cropRequestCode == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                val bytes = data?.getByteArrayExtra("extra_image")
                if (bytes != null) {
                    val intent = Intent().apply {
                        putExtra("result", bytes)
                    }
                    setResult(Activity.RESULT_OK, intent)
                }
            }
            finish()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images = intent.getStringArrayListExtra("cropImage")
        // Example: with three paths, lastIndex is 2, so only the third path is cropped.
        if (images != null && images.size > 0) {
            // 只裁剪最后一张图片
            filePath = images[images.lastIndex]
            if (filePath?.isNotEmpty() == true) {
                startImageCrop(activityContext, Uri.fromFile(File(filePath!!)))
            }
        }
    }
}
