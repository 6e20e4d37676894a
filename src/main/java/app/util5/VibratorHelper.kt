/*
 * Plays a short tick vibration. On API 26 and above it reads the hidden EFFECT_TICK constant and
 * calls VibrationEffect.get through reflection. If that path is skipped or throws, it falls back
 * to a 5 ms vibration with media usage attributes.
 */
package app.util5

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibratorHelper {
    @SuppressLint("DiscouragedPrivateApi")
    fun vibrate(context: Context) {

        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        var isSuccess = false

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 反射获取未暴露的 API
                val effectIdField = VibrationEffect::class.java.getDeclaredField("EFFECT_TICK")
                // The field is static, so the object passed to get is ignored.
                val effectId = effectIdField.get(VibrationEffect::class.java) as Int

                val getMethod = VibrationEffect::class.java.getDeclaredMethod("get", Int::class.javaPrimitiveType)
                val effect = getMethod.invoke(null, effectId) as VibrationEffect

                vibrator.vibrate(effect)
                // Set only after vibrate returns, so any failure in reflection or vibrate leaves
                // it false and triggers the fallback.
                isSuccess = true
            }
        } catch (e: Throwable) {
            // 反射失败时直接忽略
        }

        if (!isSuccess) {
            // 兜底方案：5ms 短震
            vibrator.vibrate(
                5,
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
        }
    }
}
