package com.baidu.blemeshota.viewmodle

/**
 * The OTA page's stages. RESULT is one shared value that carries the outcome: code 0 success, Int.MAX_VALUE a
 * device that does not support the upgrade, any other code an error; message is the text shown with it.
 */
enum class OTAPageState {
    DATA_PREPARATION,
    OPERATING,
    UPGRADE,
    RESULT;

    var code: Int = 0
    var message: String? = null
}
