@file:JvmName("BleUtils")

package com.baidu.blemeshota

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * Below API 24 this returns a plain file URI. From 24 on it returns a content URI from the
 * FileProvider registered as "<packageName>.webprovider". Any exception yields null.
 */
fun getUriForFile(context: Context, file: File): Uri? {
    try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file)
        } else {
            val authority = "${context.packageName}.webprovider"
            return FileProvider.getUriForFile(context, authority, file)
        }
    } catch (e: Exception) {
        return null
    }

}

/**
 * 从页面URL中抽取文件名
 *
 * @param url 页面URL
 * @return 抽取成功则返回文件名，否则返回null
 */
fun getFileNameFromUrl(url: String): String? {
    var filename: String? = null
    var pos: Int = url.lastIndexOf("/")
    if (pos < 0) {
        pos = url.lastIndexOf("\\")
    }
    if (pos < 0) {
        pos = url.lastIndexOf("\\/")
    }
    if (pos > 0) {
        // The substring starts after the separator, so the separator is dropped: "a/b.bin" gives
        // "b.bin". A separator at index 0 also returns null.
        filename = url.substring(pos + 1)
        return filename
    }
    return filename
}


/**
 * 将16进制字符串转成数字
 * @param hexString 16进制字符串
 * @return 数字
 */

fun parseHexInt(hexString: String?): Int {
    // Null, empty or unparsable input all return 0, the same result as "0".
    if (hexString.isNullOrEmpty()) {
        return 0
    }
    try {
        return Integer.parseInt(hexString, 16)
    } catch (e: Exception) {
        return 0
    }

}

/**
 * 编码设备软件版本号
 * 主版本低2位左移12位，次版本低2位左移8位，修订号取低4位
 * @param version 形如 x.y.z 的版本号
 * @return 编码后的版本数值，解析失败返回0
 */
fun encodeVersion(version: String?): Int {
    if (version.isNullOrEmpty()) {
        return 0
    }
    val compressVersion = version.split('.')
    var currentSoftVersion = 0
    try {
        // Example: "1.2.3" gives (1 and 3) shl 12 or (2 and 3) shl 8 or 3, which is 0x1203, or
        // 4611. Fewer than three parts, or a non-numeric part, leaves 0.
        currentSoftVersion =
            ((compressVersion[0].toInt() and 0x3) shl 12) or ((compressVersion[1].toInt() and 0x3) shl 8) or (compressVersion[2].toInt() and 0xF)
    } catch (e: Exception) {
    }
    return currentSoftVersion
}

/**
 * 发现蓝牙是否被开启
 * @return 是否开启
 */
fun isBluetoothEnabled(): Boolean {
    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    if (bluetoothAdapter != null) {
        return bluetoothAdapter.isEnabled
    }
    return false
}

/**
 * 判断设备蓝牙是否支持
 * @param context Context
 * @return 是否不支持BLE
 */
fun isBleNotSupported(context: Context): Boolean {
    return !context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
}
