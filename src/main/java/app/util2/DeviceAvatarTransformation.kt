/*
 * Glide transformation that center-crops the loaded image and paints it onto a background decoded
 * from the deviceBgId drawable, at offset (baseMargin, baseMargin). equals, hashCode and the disk
 * cache key all come from the transformation id, deviceBgId and baseMargin. As a result, instances
 * built with the same two values count as the same transformation.
 */
package app.util2

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.baidu.duer.superapp.core.BaseApplication
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class DeviceAvatarTransformation(private val deviceBgId: Int, private val baseMargin: Int) : BitmapTransformation() {
   override fun equals(other: Any?): Boolean {
      return other is DeviceAvatarTransformation && other.baseMargin == baseMargin && other.deviceBgId == deviceBgId
   }

   override fun hashCode(): Int {
      return getCacheKey().hashCode()
   }

   override fun toString(): String {
      return "DeviceAvatarTransformation(baseMargin=$baseMargin)"
   }

   override fun updateDiskCacheKey(messageDigest: MessageDigest) {
      messageDigest.update(getCacheKey().toByteArray(Key.CHARSET))
   }

   override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
      val resources: Resources = BaseApplication.getApplication().resources
      val deviceTopBgId = deviceBgId
      val options = BitmapFactory.Options()
      // The background must be mutable so Canvas can draw into it. The background, not
      // toTransform, is the returned result.
      options.inMutable = true
      options.inPreferredConfig = Bitmap.Config.ARGB_8888
      val bg = BitmapFactory.decodeResource(resources, deviceTopBgId, options)
      // Width leaves a margin on each side, and height is (height - margin) / 2. For example, a
      // 200x300 background with margin 10 gives a 180x145 crop.
      val centerCrop = TransformationUtils.centerCrop(pool, toTransform, bg.width - (baseMargin * 2), (bg.height - baseMargin) / 2)
      Canvas(bg).drawBitmap(centerCrop, baseMargin.toFloat(), baseMargin.toFloat(), null)
      return bg
   }

   fun getCacheKey(): String {
      return transformationId + deviceBgId + baseMargin
   }

   companion object {
      const val transformationId = "com.baidu.duer.superapp.show.util.DeviceAvatarTransformation.1"
      const val cacheVersion = 1
   }
}
