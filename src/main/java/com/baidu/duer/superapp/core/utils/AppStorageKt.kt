/*
 * Resolves the app's folder on external storage, or a subfolder of it, and creates it only when
 * storage is mounted and write permission is granted.
 */
package com.baidu.duer.superapp.core.utils

import android.Manifest
import android.os.Environment
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.permission.PermissionUtils
import app.util5.CacheStore
import java.io.File

/**
 * APP 根目录名
 */
const val APP_DIR_NAME = "jalvozo"

/**
 * 获取 APP 存储目录，subDir 为空时返回根目录，否则返回其下的 subDir 目录
 */
fun getAppStorageDir(subDir: String? = null): File {
    val context = BaseApplication.getContext()
    val storageDir = Environment.getExternalStorageDirectory()
    val storagePath = File(storageDir, APP_DIR_NAME)
    // An empty subDir is treated like null, so the root folder itself is returned.
    val targetPath = if (subDir.isNullOrEmpty()) storagePath else File(storagePath, subDir!!)

    // Failures in the permission check or in mkdirs are ignored, and the path is returned whether
    // or not it exists, so callers must check before writing.
    try {
        val hasPermission = PermissionUtils.getDeniedPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)).isEmpty()
        if (CacheStore.isExternalStorageMounted() && hasPermission) {
            // try to create if not exists
            if (!targetPath.exists()) {
                targetPath.mkdirs()
            }
        }
    } catch (e: Exception) {
    }

    return targetPath
}
