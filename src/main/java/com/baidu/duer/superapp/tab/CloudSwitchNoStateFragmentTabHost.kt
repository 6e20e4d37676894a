/*
 * A tab host that can move its selected tab to one named by a cloud bottom-tab config. Tabs added
 * through addCloudControlTab record a cloud tag to tab tag mapping. setCloudHomeBottomTabInfo
 * decides whether a switch is due. If any mappings exist it switches at once; otherwise it keeps
 * the config pending and registers a pre-draw listener that posts runPendingSwitch. A successful
 * switch bumps a per-day counter kept in default prefs and clears the pending state. Special tags
 * switch only when the selected device's custom tab matches, and clearHistory turns all automatic
 * switching off.
 */
package com.baidu.duer.superapp.tab

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.TabHost
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.dcs.util.util.DateUtil
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.R
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.DeviceManager
import com.baidu.duer.superapp.core.device.bean.BaseDevice
import com.baidu.duer.superapp.service.device.model.SupportedDeviceListBean
import app.util5.PrefsUtils
import log.Logger2
import app.config8.UnicomBindApi

/**
 * 支持根据云端配置切换首页Tab的Host
 */
class CloudSwitchNoStateFragmentTabHost : NoStateFragmentTabHost {
    // 待处理的云端首页Tab配置
    var pendingCloudBottomTabInfo: SupportedDeviceListBean.BottomTab? = null
    // 是否能响应由设备信息调整的首页Tab位置
    var canAutoSwitchTab = true
    // 云端Tag到Tab名称的映射
    var cloudTagRecord: MutableMap<String, String> = HashMap()
    /**
     * Non-null only while registered on the view tree observer; clearPendingSwitch removes it and
     * sets it back to null.
     */
    var pendingOnPreDrawListener: PendingPreDrawListener? = null

    /**
     * 已废弃 请使用 addCloudControlTab 记录云端Tag映射
     */
    @Deprecated("请使用addCloudControlTab 添加云端切换时Tag 完成tab名称与云端Tag映射")
    override fun addTab2(tabSpec: TabHost.TabSpec, clss: Class<*>, args: Bundle?, preload: Boolean, preloadDelayTime: Long) {
        super.addTab2(tabSpec, clss, args, preload, preloadDelayTime)
    }

    /**
     * 添加云端Table的的切换配置
     */
    fun addCloudControlTab(
        tabSpec: TabHost.TabSpec,
        clazz: Class<*>, args: Bundle?,
        preload: Boolean,
        preloadDelayTime: Long,
        cloudTag: String
    ) {
        val tag = tabSpec.tag
        // A second tab using the same cloud tag overwrites the earlier mapping. A non-empty map is
        // what lets a cloud config switch right away instead of waiting for a pre-draw pass.
        cloudTagRecord[cloudTag] = tag
        super.addTab2(tabSpec, clazz, args, preload, preloadDelayTime)
    }

    fun onCloudTabsUpdated() {}

    /**
     * 清空云端Tab映射并停止自动切换
     */
    fun clearHistory() {
        // Nothing in this class sets the flag back to true, so updateDeviceCustomTab,
        // setCloudHomeBottomTabInfo and runPendingSwitch become no-ops from here on.
        canAutoSwitchTab = false
        cloudTagRecord.clear()
        clearPendingSwitch()
    }

    /**
     * 更新首页自定义Tab 若与待处理的云端配置一致则切换到该Tab
     */
    fun updateDeviceCustomTab(newTab: TabItem) {
        Logger2.tag(LOG_TAG).info(
            "updateDeviceCustomTab($canAutoSwitchTab) called with: newTab = ${newTab.url} - $cloudTagRecord"
        )
        if (canAutoSwitchTab) {
            val tabTag = newTab.url
            if (!tabTag.isNullOrEmpty()) {
                val bottomTab = pendingCloudBottomTabInfo
                // With no pending config, bottomTab is null and TextUtils.equals(null, url) is
                // false for a non-empty url, so no switch happens.
                if (TextUtils.equals(bottomTab?.defaultSelected, newTab.url)) {
                    // An unmapped url falls back to the default community title string as the tab
                    // tag.
                    val newTagName = getTagNameByCloudTag(newTab.url)
                        ?: resources.getString(defaultTabTitleRes)
                    if (selectTabByTag(newTagName)) {
                        Logger2.tag(LOG_TAG).info("updateDeviceCustomTab - updateCurrentTabByTag() called with: tag = $newTagName")
                        recordSwitchSuccess(newTab.url)
                    }
                }
            }
        }
    }

    fun setCloudHomeBottomTabInfo(cloud: SupportedDeviceListBean.BottomTab?) {
        Logger2.tag(LOG_TAG).info(
            "setCloudHomeBottomTabInfo() called with:canAutoSwitchTab = $canAutoSwitchTab , cloud = ${cloud?.defaultSelected}"
        )
        if (canAutoSwitchTab) {
            if (isHomeBottomTabAlsoSwitch(cloud)) {
                Logger2.tag(LOG_TAG).info("isHomeBottomTabAlsoSwitch($cloud) true")
                pendingCloudBottomTabInfo = cloud
                // With mappings present the switch is tried now. An empty map means tabs are not
                // yet added, so the config stays pending for the pre-draw retry.
                if (cloudTagRecord.isNotEmpty()) {
                    Logger2.tag(LOG_TAG).info("isHomeBottomTabAlsoSwitch cloudTagRecord empty")
                    trySwitchByBottomTab(cloud)
                } else {
                    // Tab尚未添加完成 等待onPreDraw
                    registerPendingPreDrawListener()
                }
            } else {
                // A config that needs no switch also drops any earlier pending one and unregisters
                // its listener.
                clearPendingSwitch()
            }
        }
    }

    fun registerPendingPreDrawListener() {
        // The null check keeps at most one listener registered, however often a config arrives
        // before the tabs.
        if (pendingOnPreDrawListener == null) {
            pendingOnPreDrawListener = PendingPreDrawListener()
            viewTreeObserver.addOnPreDrawListener(pendingOnPreDrawListener)
        }
    }

    /**
     * Checks run in order: empty or HOME target, then target already current, then skip config.
     * Example: skipTimes 3 with 2 switches today returns true; with 3 switches today it returns
     * false.
     */
    fun isHomeBottomTabAlsoSwitch(bottomTabInfo: SupportedDeviceListBean.BottomTab?): Boolean {
        var preSwitchTabTag = bottomTabInfo?.defaultSelected
        // 配置为空或默认为首页时不切换
        if (preSwitchTabTag.isNullOrEmpty()) {
            return false
        }
        if (TextUtils.equals(bottomTabInfo?.defaultSelected, HOME_TAG)) {
            return false
        }
        preSwitchTabTag = bottomTabInfo?.defaultSelected ?: ""
        val currentTab = this.currentTab
        if (currentTab != -1 && currentTab == getTabIndex(getTagNameByCloudTag(preSwitchTabTag))) {
            return false
        }
        val skipTabConf = bottomTabInfo?.skipTabConf
        // If enable or skipTimes is missing, the switch is allowed with no daily limit.
        if (skipTabConf?.enable == null || skipTabConf.skipTimes == null) {
            return true
        }
        if (skipTabConf?.enable == false) {
            return false
        }
        val dailySwitchCount = getDailySwitchCount(preSwitchTabTag)
        val skipTimes = skipTabConf?.skipTimes
        val needSwitch = dailySwitchCount < skipTimes!!
        return needSwitch
    }

    /**
     * Runs from the posted pre-draw callback. While the map is empty, the pending config and
     * listener stay in place so a later onPreDraw retries.
     */
    fun runPendingSwitch() {
        if (canAutoSwitchTab) {
            val pendingTab = pendingCloudBottomTabInfo
            if (pendingTab != null) {
                if (cloudTagRecord.isNotEmpty()) {
                    // 使用返回结果来进行Tab配置映射
                    trySwitchByBottomTab(pendingTab)
                }
            } else {
                clearPendingSwitch()
            }
        }
    }

    fun trySwitchByBottomTab(bottomTabInfo: SupportedDeviceListBean.BottomTab?) {
        val targetTag = bottomTabInfo?.defaultSelected
        if (!targetTag.isNullOrEmpty()) {
            // canSwitchToCloudTag also applies the device-based rules of canShowCloudTab before
            // selecting the tab.
            val isFound = canSwitchToCloudTag(targetTag)
            if (isFound) {
                recordSwitchSuccess(targetTag)
            }
        }
    }

    fun recordSwitchSuccess(cloudTag: String) {
        Logger2.tag(LOG_TAG).info("recordSwitchSuccess() called with: cloudTag = $cloudTag")
        // The count is saved before the pending state is cleared, so the next
        // isHomeBottomTabAlsoSwitch sees the new total.
        saveDailySwitchCount(cloudTag)
        clearPendingSwitch()
    }

    /**
     * Tab 切换次数存储为@分隔的String 格式为 %s@%s@%d date@tag@count
     */
    fun saveDailySwitchCount(cloudTag: String) {
        val ymd = DateUtil.getYmd()
        val count = getDailySwitchCount(cloudTag)
        val context = BaseApplication.getContext()
        // Only one tag is kept per record. For example, "ymd@VIP@2" followed by a save for MALL
        // becomes "ymd@MALL@1", and VIP then reads back as 0.
        val record = String.format("%s@%s@%d", ymd, cloudTag, count + 1)
        PrefsUtils.putDefaultPref(context, "key_default_selected_tab_day_count", record)
    }

    /**
     * 读取当天该云端Tag已切换的次数
     */
    fun getDailySwitchCount(cloudTag: String): Int {
        val ymd = DateUtil.getYmd()
        val record = PrefsUtils.getDefaultPref(
            BaseApplication.getContext(),
            "key_default_selected_tab_day_count",
            ""
        ) as String
        var count = 0
        // A record from an earlier day does not start with today's ymd, so the count resets to 0
        // each day.
        if (record.isNotEmpty() && record.startsWith(ymd)) {
            val split = record.split("@")
            if (split.size >= 3 && TextUtils.equals(cloudTag, split[1])) {
                try {
                    // A negative stored value is clamped to 0. A non-numeric value throws and is
                    // caught, leaving count at 0.
                    count = 0.coerceAtLeast(Integer.valueOf(split[2]))
                } catch (e: Exception) {
                    // 记录格式异常时按0次处理
                }
            }
        }
        return count
    }

    fun clearPendingSwitch() {
        pendingCloudBottomTabInfo = null
        val listener = pendingOnPreDrawListener
        if (listener != null) {
            // Without removal the listener would keep firing on every pre-draw pass.
            viewTreeObserver.removeOnPreDrawListener(listener)
            pendingOnPreDrawListener = null
        }
    }

    /**
     * 获取tab上设置的TagName 适当解除依赖
     */
    fun getTagNameByCloudTag(cloudTag: String?): String? {
        if (cloudTag.isNullOrEmpty()) {
            return null
        }
        // 自定义Tag与社区共用同一个Tab
        val key = if (TextUtils.equals(cloudTag, CUSTOM_TAG)) COMMUNITY_TAG else cloudTag
        return cloudTagRecord[key]
    }

    fun canSwitchToCloudTag(cloudTag: String): Boolean {
        if (canShowCloudTab(cloudTag)) {
            val tabName = getTagNameByCloudTag(cloudTag)
            // An unmapped tag returns false and leaves the current selection untouched.
            if (tabName.isNullOrEmpty()) {
                return false
            }
            return selectTabByTag(tabName)
        }
        return false
    }

    /**
     * 根据设备生成首页自定义Tab
     */
    fun buildCustomTab(device: BaseDevice?): TabItem {
        var lastTabResTitle = defaultTabTitleRes
        val type2: String
        val tabSelectedRes: Int
        val unicomMessage = Skeleton.getInstance().generateServiceInstance(
            UnicomBindApi::class.java
        )
        val deviceManager = Skeleton.getInstance().generateServiceInstance(
            DeviceManager::class.java
        )
        // A null device passes an empty id to isBindIgnored and a null device to isDeviceOnline.
        val deviceId = if (device != null) device.clientId else ""
        val contribution: String
        // Priority order is bind-ignored study report first, then the skill tab for an online
        // device, else community with the default title.
        if (unicomMessage != null && unicomMessage.isBindIgnored(deviceId)) {
            contribution = "studyReport"
            type2 = "STUDY_REPORT"
            lastTabResTitle = R.string.core_study_report_tab
            tabSelectedRes = com.baidu.duer.superapp.R.drawable.app_home_tab_study_selector
        } else if (deviceManager != null && deviceManager.isDeviceOnline(device)) {
            contribution = "skill"
            type2 = "AI"
            lastTabResTitle = R.string.core_super_skill_tab
            tabSelectedRes = com.baidu.duer.superapp.R.drawable.app_home_tab_skill_selector
        } else {
            contribution = "community"
            type2 = "COMMUNITY"
            tabSelectedRes = com.baidu.duer.superapp.R.drawable.app_home_tab_community_selector
        }
        return TabItem(
            DevicesCustomFragment::class.java, "custom", lastTabResTitle,
            tabSelectedRes, false, 2000, contribution, type2
        )
    }

    /**
     * 根据云端标志切换首页Tab
     */
    fun switchByCloudTag(cloudTag: String?) {
        val tagName = getTagNameByCloudTag(cloudTag)
        if (tagName.isNullOrEmpty()) {
            return
        }
        // 通过配置标识确定首页切换Tab
        hideTabByTag(tagName)
    }

    /**
     * 是否是针对Tab的特殊处理
     */
    fun isSpecialTabTag(cloudTabTag: String): Boolean {
        // Only these five tags get device-dependent handling. VIP, NFT, MALL, USER and HOME fall
        // through to false.
        return when (cloudTabTag) {
            CUSTOM_TAG -> {
                true
            }
            STUDY_REPORT_TAG -> {
                true
            }
            SKILL_TAG -> {
                true
            }
            COMMUNITY_TAG -> {
                true
            }
            AI_TAG -> {
                true
            }
            else -> {
                false
            }
        }
    }

    fun isDeviceTabMatching(devices: BaseDevice, cloudTabTag: String): Boolean {
        // 当前设备对应的自定义Tab与云端Tag一致时才可切换
        val tab = buildCustomTab(devices)
        if (!tab.url.isNullOrEmpty() &&
            TextUtils.equals(tab.url, cloudTabTag)
        ) {
            return true
        }
        // A mismatch also cancels any pending switch, so a stale config is not retried on the next
        // pre-draw.
        clearPendingSwitch()
        return false
    }

    fun canShowCloudTab(cloudTabTag: String?): Boolean {
        if (cloudTabTag.isNullOrEmpty()) {
            return false
        }
        val manager = DeviceConnectionManager.getInstance()
        val deviceListCopy = manager.deviceListCopy
        if (deviceListCopy == null || deviceListCopy.isEmpty()) {
            // With no devices, non-special tags plus CUSTOM and COMMUNITY are allowed, while
            // STUDY_REPORT, SKILL and AI are refused.
            return !isSpecialTabTag(cloudTabTag) || TextUtils.equals(CUSTOM_TAG, cloudTabTag) || TextUtils.equals(COMMUNITY_TAG, cloudTabTag)
        }
        // With devices present, a special tag also needs a selected device whose built custom tab
        // url equals the tag.
        if (isSpecialTabTag(cloudTabTag)) {
            val selectedDevice = manager.selectedDevice
            if (selectedDevice != null) {
                return isDeviceTabMatching(selectedDevice, cloudTabTag)
            }
            return false
        }
        return true
    }

    /**
     * Used both as the custom tab title outside the study and skill cases and as the fallback tag
     * in updateDeviceCustomTab.
     */
    private val defaultTabTitleRes: Int
        get() = R.string.core_community_tab

    companion object {
        // 自定义
        const val CUSTOM_TAG = "CUSTOM"

        // 首页
        const val HOME_TAG = "HOME"

        // VIP界面
        const val VIP_TAG = "VIP"

        // NFT界面
        const val NFT_TAG = "NFT"

        // 商城页面
        const val MALL_TAG = "MALL"

        // 个人中心
        const val USER_TAG = "USER"

        // AI 能力页
        const val AI_TAG = "AI"

        // 学习报告
        const val STUDY_REPORT_TAG = "STUDY_REPORT"

        // 社区
        const val COMMUNITY_TAG = "COMMUNITY"

        @Deprecated("目前没有这个页面")
        val SKILL_TAG = "SKILL"

        const val LOG_TAG = "CloudSwitchHost"
    }

    /**
     * onPreDraw时检查是否有待处理的云端Tab 有则在之后执行切换
     */
    inner class PendingPreDrawListener : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Returning false from onPreDraw cancels that drawing pass. That happens when nothing
            // is pending, and the posted runPendingSwitch then unregisters the listener.
            val boolean = pendingCloudBottomTabInfo != null
            Logger2.tag(LOG_TAG).info("onPreDraw($pendingCloudBottomTabInfo) called")
            // The switch is posted so it runs after this pre-draw callback returns, not inside the
            // view tree traversal.
            post {
                runPendingSwitch()
            }
            return boolean
        }
    }

    /**
     * attrs defaults to null so the host can also be created from code with only a context.
     */
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs) {}
}
