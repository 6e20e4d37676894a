/*
 * Upload outcome; images stays null unless the upload succeeded.
 */
package com.baidu.duer.superapp.community.publish

class UploadResult(val success: Boolean, val images: List<UploadedImage>? = null){
    class UploadedImage(val bucket: String? = null, val objectId: String? = null, val width:Int, val height:Int)
}
