/*
 * Holds event URL constants and helpers that send them to StatisticsUtil. The property helpers
 * build a string map keyed by XCategory and ext0, plus ext1 and ext2 when given, and pass it to
 * StatisticsUtil.onEventWithExtras. reportWithExt1 and reportWithTag both route through
 * reportWithExtras, so they always carry the fixed scan category. Only reportWithCategory lets the
 * caller choose the category. reportSimple logs just the URL, with no attributes.
 */
package stats.report

import com.baidu.duer.superapp.core.statistics.StatisticsUtil

object StatisticsReporter {

    const val scanStageOne: Int = 1
    const val scanStageTwo: Int = 2
    const val scanStageThree: Int = 3
    const val scanStageFour: Int = 4
    const val scanStageFive: Int = 5

    /**
     * 调节系统音量值
     */
    const val adjustSystemVolumeUrl: String = "evnonex://appserver/device_setting/AdjustSystemVolume"

    const val clickVolumeSettingUrl: String = "evnonex://appserver/device_setting/ClickVolumeSetting"

    /**
     * 调节系统音量值
     */
    const val volumeSettingAdjustSystemUrl: String = "evnonex://appserver/volume_setting/AdjustSystemVolume"

    /**
     * 调节闹钟音量值
     */
    const val adjustAlarmVolumeUrl: String = "evnonex://appserver/volume_setting/AdjustAlarmVolume"

    const val scanBindDeviceDisplayedUrl: String = "evnonex://appserver/app_scan/ScanBindDeviceDisplayed"

    const val floatHintDisplayedUrl: String = "evnonex://appserver/app_scan/FloatHintDisplayed"

    const val specialCodeUrl: String = "evnonex://appserver/app_scan/SpecialCode"

    const val tipPageButtonClickedUrl: String = "evnonex://appserver/app_scan/TipPageButtonClicked"

    const val scanHelperClickedUrl: String = "evnonex://appserver/app_scan/ScanHelperClicked"

    const val openAlbumClickedUrl: String = "evnonex://appserver/app_scan/OpenAlbumClicked"



    /**
     * 属性统计
     */
    fun reportWithExtras(url: String, ext0: String, ext1: String?, ext2: String?) {
        // This first map is never filled, so only the second map carries attributes.
        val params: MutableMap<String, String> = HashMap()
        val categoryProps2: MutableMap<String, String> = HashMap()
        // The category is fixed here, while reportWithCategory takes it from the caller.
        categoryProps2["XCategory"] = "扫一扫"
        categoryProps2["ext0"] = ext0
        // Null extras are left out, so the map holds two to four entries.
        if (ext1 != null) {
            categoryProps2["ext1"] = ext1
        }
        if (ext2 != null) {
            categoryProps2["ext2"] = ext2
        }
        StatisticsUtil.onEventWithExtras(url, params, categoryProps2)
    }

    /**
     * 属性统计
     */
    fun reportWithCategory(url: String, category: String, ext0: String) {
        val categoryProps: MutableMap<String, String> = HashMap()
        categoryProps["XCategory"] = category
        categoryProps["ext0"] = ext0
        // Passes null for the plain parameters, where reportWithExtras passes an empty map.
        StatisticsUtil.onEventWithExtras(url, null, categoryProps)
    }


    /**
     * 属性统计
     */
    fun reportWithExt1(url: String, ext0: String, ext1: String) {
        reportWithExtras(url, ext0, ext1, null)
    }

    /**
     * 属性统计
     */
    fun reportWithTag(url: String, loggerTag: String) {
        // The tag goes in as ext0. For example, reportWithTag(url, "home") sends only XCategory
        // and ext0=home.
        reportWithExtras(url, loggerTag, null, null)
    }

    /**
     * 简单事件统计
     */
    fun reportSimple(url: String) {
        StatisticsUtil.logEvent(url)
    }

}
