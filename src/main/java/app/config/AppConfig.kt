/*
 * Defines compile-time constants: a storage key, one integer type and one string tag for each of
 * six setting item renderers, two help page addresses and a version string.
 */
package app.config

/**
 * Constants for TWS setting item types and related pages.
 */
object AppConfig {
    const val deviceInfoKey = "key_device_info"
    /**
     * The item types run in sequence from 4201 to 4206. Each type is declared next to its tag, so
     * a new item needs both constants.
     */
    const val commonItemType = 4201
    const val commonItemTag = "tws.setting.RenderCommonItem"
    const val navigatorItemType = 4202
    const val navigatorItemTag = "tws.setting.RenderNavigatorItem"
    const val noiseControlItemType = 4203
    const val noiseControlItemTag = "tws.setting.RenderNoiseControlItem"
    const val dividerItemType = 4204
    const val dividerItemTag = "tws.setting.RenderDividerItem"
    const val deviceInfoItemType = 4205
    const val deviceInfoItemTag = "tws.setting.RenderDeviceInfoItem"
    const val unboundDeviceItemType = 4206
    const val unboundDeviceItemTag = "tws.setting.RenderUnboundDeviceItem"

    /**
     * The three literals are joined at compile time with no separator, so where the value is split
     * does not change it.
     */
    const val usageManualUrl =
        "https://help.example/html/module_template.html?title=%E4%BD%BF%E7%94%A8%E8%AF%B4%E6%98%8E" +
            "&dataSource=https%3A%2F%2Fstatic.example%2Foperateapp%2F1585568574023-TWS%E8%80%B3%E6%9C%BA" +
            "%E4%BD%BF%E7%94%A8%E8%AF%B4%E6%98%8E.json"
    const val xpodsQaUrl = "https://help.example/superapp/operate.html#/xpodsQa"
    const val versionName = "0.9.64"
}
