/*
 * Merges a circle's fetched config groups into the cached CircleConfig, stores the result and
 * imports outgoing phone numbers. It picks two named groups out of the response and takes the
 * version from the group-pushed one. It layers the key maps so that group values beat previously
 * cached ones, which in turn beat device defaults. The row is then written on the database
 * executor, and any pstnOutNumbers value is handed to PstnNumberManager.
 */
package app.circle.config

import android.content.Context
import app.config8.CircleConfig
import com.baidu.duer.superapp.rtc.PstnNumberManager
import com.baidu.duer.superapp.show.api.CircleDeviceConfig
import com.baidu.duer.superapp.show.api.GetCircleDeviceConfigResult
import com.baidu.duer.superapp.show.data.ConfigDatabase

/**
 * 同步与缓存配置
 *
 */
class ConfigSyncHelper {
    companion object {
        fun applyCircleConfig(
            context: Context,
            circleId: String,
            preConfig: CircleConfig?,
            result: GetCircleDeviceConfigResult
        ) {
            var dumiConfig: CircleDeviceConfig? = null
            var nemoConfig: CircleDeviceConfig? = null

            // Each name is checked per group, so if a name appears twice the last matching group
            // wins.
            result.configGrps?.forEach { config ->
                if(config.grpName == "dumiDeviceDefaultConfig") {
                    dumiConfig = config
                } else if(config.grpName == "nemoDefaultConfigGrp") {
                    nemoConfig = config
                }
            }

            // Keeps the cached version, or 0 with no cache, when the response carries no nemo
            // group.
            var versionValue = preConfig?.versionValue ?: 0
            if(nemoConfig != null) {
                versionValue = nemoConfig!!.lastVersion
            }

            val configMapValue: MutableMap<String, String?> = HashMap()

            // 设备默认配置
            val dumiConfigMap = dumiConfig?.kvs?.associate { it.key to it.value }

            // 组下发配置
            val nemoConfigMap = nemoConfig?.kvs?.associate { it.key to it.value }

            if(preConfig == null) {
                dumiConfigMap?.let {
                    configMapValue.putAll(it)
                }
                nemoConfigMap?.let {
                    configMapValue.putAll(it)
                }
            } else {
                // Example: previous {a=1}, defaults {a=0, b=0}, group {b=2} gives {a=1, b=2}.
                // Defaults only fill keys absent from the previous map, and group values overwrite
                // everything.
                configMapValue.putAll(preConfig.configMapValue)
                dumiConfigMap?.let {
                    val filterMap =
                        it.filterNot { (key, _) -> preConfig.configMapValue.containsKey(key) }
                    configMapValue.putAll(filterMap)
                }
                nemoConfigMap?.let {
                    configMapValue.putAll(it)
                }
            }

            val config = CircleConfig(
                circleId = circleId,
                versionValue = versionValue,
                configMapValue = configMapValue
            )

            val configRepository = ConfigRepository(ConfigDatabase.getDatabase(context).getConfigDao())
            // 异步缓存入库
            ConfigDatabase.DATABASE_EXECUTOR.execute {
                configRepository.saveConfig(config)
            }
            // Map get returns null both for a missing key and for a null value, so the default is
            // used in either case.
            var pstnOutNumbers = nemoConfigMap?.get("pstnOutNumbers")
            if(pstnOutNumbers == null) {
                pstnOutNumbers = dumiConfigMap?.get("pstnOutNumbers")
            }
            if(pstnOutNumbers != null) {
                PstnNumberManager(context).importNumbers(pstnOutNumbers)
            }
        }
    }
}
