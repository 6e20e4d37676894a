/*
 * Button states for the OTA page; OTAViewModel's click handler acts on the current value.
 */
package com.baidu.blemeshota

enum class OTAPageBtnState {
    START_UPGRADE, LOAD_FIRMWARE, CONNECTING, CONNECTION_FAIL_RETRY
    , RETRY, GSON, FINISH
}
