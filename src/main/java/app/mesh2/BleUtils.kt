/*
 * Bluetooth and location helpers for mesh scanning. They read advertised service data, hash
 * strings to SHA-256 hex, and check the adapter, the location setting and a stored
 * location-not-required flag. The location checks depend on whether the device runs Android M or
 * later.
 */
package app.mesh2

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.ParcelUuid
import android.provider.Settings
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.support.v18.scanner.ScanResult
import java.security.MessageDigest
import java.util.UUID
import kotlin.jvm.JvmStatic

object BleUtils {

    const val PREF_LOCATION_NOT_REQUIRED = "location_not_required"

    @JvmStatic
    fun getServiceData(result: ScanResult, serviceUuid: UUID): ByteArray? {
        // Returns null when the scan result carries no scan record.
        val serviceData = result.scanRecord?.getServiceData(ParcelUuid(serviceUuid))
        return serviceData
    }

    /**
     * Null or blank input gives null; otherwise its UTF-8 bytes go to sha256.
     */
    fun sha256Hex(input: String?): String? =
        input?.takeIf { it.isNotBlank() }?.toByteArray(Charsets.UTF_8)?.let { sha256(it) }

    fun sha256(byteArray: ByteArray?): String? {
        byteArray ?: return null
        // An unavailable algorithm is caught and turned into a null result instead of an
        // exception.
        val md: MessageDigest = try {
            MessageDigest.getInstance("SHA-256") //java.security.MessageDigest; Gets the requested digest algorithm.
        } catch (ex: Exception) {
            null
        } ?: return null
        md.update(byteArray) //Adds byte array to digest calculation.
        return MeshParserUtils.bytesToHex(md.digest(), false)
    }

    fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    fun isLocationEnabled(context: Context): Boolean {
        if (isMarshmallowOrLater()) {
            var mode = 0
            try {
                // A missing setting leaves mode at 0, which equals LOCATION_MODE_OFF, so location
                // counts as disabled. Before M, location is always reported as enabled.
                mode = Settings.Secure.getInt(
                    context.contentResolver,
                    Settings.Secure.LOCATION_MODE
                )
            } catch (e: Settings.SettingNotFoundException) {
                //do nothing
            }
            return mode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            return true
        }
    }

    fun isLocationNotRequired(context: Context?): Boolean {
        // Without a context, or with no stored value, the flag defaults to true on M and later and
        // to false before M.
        if (context == null) return isMarshmallowOrLater()
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(
            PREF_LOCATION_NOT_REQUIRED,
            isMarshmallowOrLater()
        )
    }

    fun setLocationNotRequired(context: Context?) {
        if (context == null) return
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        // Only ever stores false, and the write through apply is asynchronous.
        sharedPreferences.edit().putBoolean(PREF_LOCATION_NOT_REQUIRED, false).apply()
    }

    fun isMarshmallowOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }
}
