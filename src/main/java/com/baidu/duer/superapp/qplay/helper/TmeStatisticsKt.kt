/*
 * Builds and sends analytics events for the TME login and benefit flows through
 * StatisticsUtil.reportEvent. Each report function pairs an event URI with an optional behaviour
 * map and an ext map from buildDefaultExtMap. The behaviour map carries either SP info as a JSON
 * array or an error object. The ext0, ext1 and ext2 slots carry from, a type and a reason. An SP's
 * installed flag is found at call time by parsing its name to a TmePlatformType and asking AppInfo
 * whether that platform's package is installed.
 */
package com.baidu.duer.superapp.qplay.helper

import android.text.TextUtils
import util.AppInfo
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import com.baidu.duer.superapp.qplay.bean.TmeItemUiInfo
import org.json.JSONArray
import org.json.JSONObject

private fun isSpInstalled(sp: String): Boolean {
    // An sp string that does not parse reports false instead of failing, so unknown platforms
    // always count as not installed.
    val tmePlatformType = TmePlatformType.parse(sp) ?: return false
    return AppInfo.isPackageInstalled(BaseApplication.getAppContext(), tmePlatformType.getPackageName())
}

/**
 * 获取统计用的SPInfo.
 */
private fun List<SpInfoStructure>.toJSONArray(): JSONArray {
    // Serialisation of each entry is left to SpInfoStructure.toJSONObject, and the list order is
    // kept.
    val spInfoJsonArray = this.map { itemValue ->
        itemValue.toJSONObject()
    }
    return JSONArray(spInfoJsonArray)
}

/**
 * 获取统计用的SPInfo.
 */
fun TmeItemUiInfo.toStatisticsMap(): Map<String, Any> {
    // Each entry gets the keys sp, status and installed, and the installed flag is looked up anew
    // on every call.
    val spInfoJsonArray = this.spInfos.map { itemValue ->
        JSONObject().apply {
            put("sp", itemValue.sp)
            put("status", itemValue.accountStatus)
            put("installed", isSpInstalled(itemValue.sp))
        }
    }
    val map = HashMap<String, Any>(1)
    map["spInfo"] = JSONArray(spInfoJsonArray)
    return map
}

/**
 * Takes a snapshot of install state at call time. The report functions that take an
 * SpInfoStructure list send this snapshot, not a fresh lookup.
 */
fun toSpInfoStructures(data: TmeItemUiInfo): List<SpInfoStructure> {
    return data.spInfos.map { item ->
        SpInfoStructure(item.sp, item.accountStatus, isSpInstalled(item.sp))
    }
}

fun reportSelectSpDisplayed(from: String, data: TmeItemUiInfo) {
    val extMap = buildDefaultExtMap(from)
    StatisticsUtil.reportEvent("evnonex://app_tme/BenefitSelectSPDisplayed", data.toStatisticsMap(), extMap)
}

/**
 * The error code goes both into the behaviour map and into ext1 as text. For example, error 1001
 * gives ext0=from and ext1="1001".
 */
fun reportSelectSpDisplayFailed(from: String, error: Int, subErrorCode: String? = null, message: String? = null) {
    StatisticsUtil.reportEvent("evnonex://app_tme/BenefitSelectSPDisplayFailed",
            error.buildErrorMap(subErrorCode, message),
            buildDefaultExtMap(from, error.toString()))
}

fun reportBenefitGetNowClicked(from: String, sp: String, data: TmeItemUiInfo) {
    StatisticsUtil.reportEvent("evnonex://app_tme/BenefitGetNowClicked",
            data.toStatisticsMap(),
            buildDefaultExtMap(from, sp))
}

fun reportBenefitBindButtonClicked(from: String, loginTypeInfo: String, spInfoStructureList: List<SpInfoStructure>) {
    reportSpInfoEvent("evnonex://app_tme/BenefitBindButtonClicked", spInfoStructureList, from, loginTypeInfo)
}

fun reportLoginBindButtonClicked(from: String, loginType: String, spInfoStructureList: List<SpInfoStructure>) {
    reportSpInfoEvent("evnonex://app_tme/LoginBindButtonClicked", spInfoStructureList, from, loginType)
}

fun reportLoginAppNotInstalled(from: String, loginTypeInfo: String) {
    // These plain events send a null behaviour map, so only the ext map describes them.
    StatisticsUtil.reportEvent("evnonex://app_tme/LoginAppNotInstalled", null, buildDefaultExtMap(from, loginTypeInfo))
}

fun reportLoginUserBackToApp(from: String, loginTypeInfo: String) {
    StatisticsUtil.reportEvent("evnonex://app_tme/LoginUserBackToApp", null, buildDefaultExtMap(from, loginTypeInfo))
}

fun reportEnterVipClicked(from: String, loginTypeInfo: String) {
    StatisticsUtil.reportEvent("evnonex://app_tme/EnterVIPClicked", null, buildDefaultExtMap(from, loginTypeInfo))
}

fun reportLoginSelectSpDisplayed(from: String, data: TmeItemUiInfo) {
    StatisticsUtil.reportEvent("evnonex://app_tme/LoginSelectSPDisplayed", data.toStatisticsMap(), buildDefaultExtMap(from, null))
}

fun reportLoginSpecificDisplayed(from: String, sp: String, spInfoStructureList: List<SpInfoStructure>) {
    // first throws NoSuchElementException when sp is missing from the list, so callers must pass a
    // list that contains it.
    val spInfo = spInfoStructureList.first { TextUtils.equals(sp, it.sp) }
    StatisticsUtil.reportEvent("evnonex://app_tme/LoginSpecificDisplayed", null, buildDefaultExtMap(from, sp, spInfo.status))
}

/**
 * Here the code text lands in ext2 after loginTypeInfo. The other failure reports place it in
 * different slots.
 */
fun reportLoginBindFailed(from: String, error: Int, subErrorCode: String? = null, message: String? = null, loginTypeInfo: String) {
    StatisticsUtil.reportEvent("evnonex://app_tme/LoginBindFailed",
            error.buildErrorMap(subErrorCode, message),
            buildDefaultExtMap(from, loginTypeInfo, error.toString()))
}

fun reportBenefitGetSucceed(from: String, loginTypeInfo: String, getFrom: String) {
    StatisticsUtil.reportEvent("evnonex://app_tme/BenefitGetSucceed", null, buildDefaultExtMap(from, loginTypeInfo, getFrom))
}

/**
 * ext2 joins getFrom and the code. For example, getFrom "page" and error 1002 give "page_1002".
 */
fun reportBenefitGetFailed(from: String, loginTypeInfo: String, getFrom: String, error: Int, subErrorCode: String? = null, message: String? = null) {
    StatisticsUtil.reportEvent("evnonex://app_tme/BenefitGetFailed",
            error.buildErrorMap(subErrorCode, message),
            buildDefaultExtMap(from, loginTypeInfo, getFrom + "_" + error))
}

fun reportPlaySingleClicked(from: String, loginTypeInfo: String) {
    StatisticsUtil.reportEvent("evnonex://app_tme/PlaySingleClicked", null, buildDefaultExtMap(from, loginTypeInfo))
}

fun reportPlayAllClicked(from: String, loginTypeInfo: String) {
    StatisticsUtil.reportEvent("evnonex://app_tme/PlayAllClicked", null, buildDefaultExtMap(from, loginTypeInfo))
}

fun reportRecommendVipDisplayed(from: String, loginTypeInfo: String) {
    StatisticsUtil.reportEvent("evnonex://app_tme/RecommendVIPDisplayed", null, buildDefaultExtMap(from, loginTypeInfo))
}

fun reportRecommendMusicDisplayed(from: String, loginTypeInfo: String) {
    StatisticsUtil.reportEvent("evnonex://app_tme/RecommendMusicDisplayed", null, buildDefaultExtMap(from, loginTypeInfo))
}

fun reportBenefitSpecificDisplayed(from: String, sp: String, spInfoStructureList: List<SpInfoStructure>) {
    // This has the same lookup as in reportLoginSpecificDisplayed, and the same exception applies
    // when sp is absent.
    val spInfo = spInfoStructureList.first { TextUtils.equals(sp, it.sp) }
    StatisticsUtil.reportEvent("evnonex://app_tme/BenefitSpecificDisplayed", null, buildDefaultExtMap(from, sp, spInfo.status))
}

/**
 * Single-argument reports put their value into ext0, the slot that other events use for from.
 */
fun reportClosePageClicked(closePageType: String) {
    StatisticsUtil.reportEvent("evnonex://app_tme/ClosePageClicked", null, buildDefaultExtMap(closePageType))
}

fun reportUserInfoDisplayed(sp: String) {
    StatisticsUtil.reportEvent("evnonex://app_tme/UserInfoDisplayed", null, buildDefaultExtMap(sp))
}

fun reportUserInfoUnbindClicked(sp: String) {
    StatisticsUtil.reportEvent("evnonex://app_tme/UserInfoUnbindClicked", null, buildDefaultExtMap(sp))
}

fun reportUnbindSucceed(sp: String) {
    StatisticsUtil.reportEvent("evnonex://app_tme/UnbindSucceed", null, buildDefaultExtMap(sp))
}

/**
 * 构造默认的ext Map
 */
internal fun buildDefaultExtMap(from: String, type: String? = null, reason: String? = null): Map<String, Any> = buildExtMap(from, type, reason)

/**
 * 构造上报参数
 */
private fun buildExtMap(from: String?, type: String?, reason: String?): Map<String, Any> {
    // XCategory is always present. Each null argument is left out instead of being stored as null,
    // so the map holds between one and four entries.
    val extMap = HashMap<String, Any>(4)
    extMap["XCategory"] = "牛方案音乐"
    from?.run {
        extMap["ext0"] = this
    }
    type?.run {
        extMap["ext1"] = this
    }
    reason?.run {
        extMap["ext2"] = this
    }
    return extMap
}

/**
 * 构造error behavior
 */
private fun Int.buildErrorMap(subErrorCode: String? = null, message: String? = null): HashMap<String, Any> {
    // subcode and message are added only when non-null. The single error object is wrapped in a
    // one-element JSONArray under the key "error".
    val error = JSONObject()
    error.put("code", this)
    subErrorCode?.run {
        error.put("subcode", this)
    }
    message?.run {
        error.put("message", this)
    }
    val map = HashMap<String, Any>(1)
    map["error"] = JSONArray().put(error)
    return map
}

/**
 * The behaviour map has only spInfo, and ext2 is always absent because the reason is passed as
 * null.
 */
private fun reportSpInfoEvent(url: String, spInfoStructureList: List<SpInfoStructure>, from: String, loginTypeInfo: String) {
    val behaviorMap = HashMap<String, Any>(1)
    behaviorMap["spInfo"] = spInfoStructureList.toJSONArray()
    val extMap = buildDefaultExtMap(from, loginTypeInfo, null)
    StatisticsUtil.reportEvent(url, behaviorMap, extMap)
}
