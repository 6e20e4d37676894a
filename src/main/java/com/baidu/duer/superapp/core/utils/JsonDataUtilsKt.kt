package com.baidu.duer.superapp.core.utils

import log.Logger2
import org.json.JSONObject

/**
 * @param cloudData :当前最新数据
 * @param cacheData :缓存数据
 * @description: 比较更新后的数据和更新前的数据moduleId是否一致
 */
fun isSameModuleData(cloudData: String?, cacheData: String?): Boolean {
    if (cloudData.isNullOrEmpty() || cacheData.isNullOrEmpty()) {
        return false
    }
    return try {
        // Only the first page's moduleList is compared, and a missing "data" or "pages" or an
        // empty pages array gives null.
        val currentModules = JSONObject(cloudData).optJSONObject("data")?.optJSONArray("pages")?.let {
            if (it.length() > 0) {
                // A first page without moduleList throws here, so the result is false.
                it.getJSONObject(0).getJSONArray("moduleList")
            } else {
                null
            }
        }
        val cachedModules = JSONObject(cacheData).optJSONObject("data")?.optJSONArray("pages")?.let {
            if (it.length() > 0) {
                it.getJSONObject(0).getJSONArray("moduleList")
            } else {
                null
            }
        }
        var currentModuleIds = ""
        if (currentModules != null) {
            for (i in 0 until currentModules.length()) {
                // Each id is followed by a comma, e.g. ids 1 and 23 give "1,23,", and a non-object
                // entry appends "null,".
                currentModuleIds += "${currentModules.optJSONObject(i)?.optInt("id")},"
            }
        }
        var cachedModuleIds = ""
        if (cachedModules != null) {
            for (i in 0 until cachedModules.length()) {
                cachedModuleIds += "${cachedModules.optJSONObject(i)?.optInt("id")},"
            }
        }
        // Two empty module lists never count as the same.
        currentModuleIds.isNotEmpty() && cachedModuleIds == currentModuleIds
    } catch (e: Exception) {
        Logger2.tag("isDataTheSame").log("isDataTheSame Exception is $e")
        false
    }
}

/**
 * 判断数据是否有效
 * @return :status 为 0 且 data 不为空
 */
fun String?.hasValidData(): Boolean {
    if (this.isNullOrEmpty()) return false
    // Malformed JSON is caught here and counts as invalid, like in isSameModuleData.
    val jsonObject = try { JSONObject(this) } catch (e: Exception) { return false }
    val dataStatus = jsonObject.optInt("status", -1) == 0
    val dataValue = jsonObject.optJSONObject("data")
    // Needs status exactly 0 (a missing status defaults to -1) and a "data" object with at least
    // one key.
    return dataStatus && (dataValue?.length() ?: 0) > 0
}
