package ad.splash

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.net.Uri

/** A "shake" splash ad: a hard shake of the phone opens the ad's link, once, and counts as a click. */
class ShakeAdListener(
    private val context: Context,
    private val url: String?,
    private val listener: SplashAdInteractionListener?
) : SensorEventListener {
    private var fired = false

    override fun onSensorChanged(event: SensorEvent?) {
        val values = event?.values ?: return
        if (fired || values.size < 3) {
            return
        }
        val g = Math.sqrt((values[0] * values[0] + values[1] * values[1] + values[2] * values[2]).toDouble())
        if (g < SHAKE_THRESHOLD) {
            return
        }
        fired = true
        listener?.onAdClicked()
        if (!url.isNullOrEmpty()) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: RuntimeException) {
                // No app takes the link: the click is still reported.
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        /** Acceleration (m/s^2) that counts as a shake: about twice gravity. */
        const val SHAKE_THRESHOLD = 19.0
    }
}
