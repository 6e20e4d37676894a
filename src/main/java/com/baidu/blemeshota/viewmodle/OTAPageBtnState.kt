/*
 * Button states that OTAViewModel.onClick reads to pick the next action.
 */
package com.baidu.blemeshota.viewmodle

enum class OTAPageBtnState {
    START_UPGRADE,
    LOAD_FIRMWARE,
    CONNECTING,
    CONNECTION_FAIL_RETRY,
    RETRY,
    GSON,
    FINISH
}
