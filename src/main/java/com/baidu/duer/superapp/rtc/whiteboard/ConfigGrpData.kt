/*
 * Models a configuration response as named groups, each with a version and key-value entries; the
 * toString methods nest, so printing the root prints every group and its entries.
 */
package com.baidu.duer.superapp.rtc.whiteboard

import java.io.Serializable

class ConfigGrpData : Serializable {

    /**
     * Stays null until filled, and toString then prints configGrps=null.
     */
    var configGrps: List<ConfigGrpsBean>? = null

    override fun toString(): String {
        return "ConfigGrpData{" +
                "configGrps=" + configGrps +
                '}'.toString()
    }

    class ConfigGrpsBean : Serializable {

        var grpName: String? = null
        var lastVersion: Long = 0
        var kvs: List<KvsBean>? = null

        override fun toString(): String {
            // The quote and brace chars are turned into one-character strings before being joined
            // to the text.
            return "ConfigGrpsBean{" +
                    "grpName='" + grpName + '\''.toString() +
                    ", lastVersion=" + lastVersion +
                    ", kvs=" + kvs +
                    '}'.toString()
        }

        class KvsBean : Serializable {

            var key: String? = null
            var value: String? = null
            /**
             * Defaults to 0 when the entry carries no status.
             */
            var status: Int = 0

            override fun toString(): String {
                return "KvsBean{" +
                        "key='" + key + '\''.toString() +
                        ", value='" + value + '\''.toString() +
                        ", status=" + status +
                        '}'.toString()
            }
        }


    }

    /**
     * Known grpName values that can be compared against ConfigGrpsBean.grpName.
     */
    companion object {
        /**
         * grpName 大类别, 请求用户下发的， 后面的是SDK下发的
         */
        const val USER_DEVICE_CONFIG = "nemoDefaultConfigGrp"

        /**
         * grpName 大类别
         */
        const val DUMI_DEFAULT_CONFIG = "dumiDeviceDefaultConfig"
    }
}
