/*
 * Holds the OTA module's shared intent keys, service identifiers, limits and failure codes as
 * compile-time constants. Kotlin callers inline these values, so a change reaches them only once
 * they are recompiled.
 */
package com.baidu.duer.supperapp.dmaota

object OtaConstants {
    /**
     * Keys for Intent extras; sender and receiver must use the same constant for a value to
     * arrive.
     */
    const val INTENT_OTA_MODE = "intent_ota_mode"
    const val INTENT_OTA_FROM = "intent_ota_from"

    const val INTENT_SN = "intent_sn"

    const val PLACEHOLDER_UUID = "66666666-6666-6666-6666-666666666666"

    /**
     * A Bluetooth service UUID, written in the standard Bluetooth base UUID form.
     */
    const val DMA_SERVICE_UUID = "0000FDC3-0000-1000-8000-00805F9B34FB"

    const val SYSTEM_PACKAGE = "com.android.system"
    const val VERSION_PREFIX = "0."
    const val ROMS_DIR = "roms"
    /**
     * Fixed at 20; any code that loops on it gets exactly this bound.
     */
    const val RETRY_LIMIT = 20

    const val BLUETOOTH_TWS_KEY = "bluetooth_tws"
    const val BLUETOOTH_TWS_C_KEY = "bluetooth_tws_c"

    /**
     * Each failure code is its plain string, spelled as written; the constant names can change
     * freely, but editing the text changes the code itself.
     */
    const val ERROR_UNKNOWN = "ota_failed_unknow"
    const val ERROR_DOWNLOAD_BIN = "ota_failed_download_bin"
    const val ERROR_CHECKUPDATE = "ota_failed_checkupdate"
    const val ERROR_ENTER_OTA_MODE = "ota_failed_enter_ota_mode"
    const val ERROR_GET_BIN_PATH = "ota_failed_get_bin_path"
    const val ERROR_CONNECT_SPP = "ota_failed_connect_spp"
    const val ERROR_DISCONNECT_SPP = "ota_failed_disconnect_spp"
    const val ERROR_SEND_BREAK_POINT = "ota_failed_send_break_point"
    const val ERROR_GET_FIRMWARE_VERSION = "ota_failed_get_fireware_version"
    const val ERROR_CONFIG = "ota_failed_config"
    const val ERROR_TRANSPORT = "ota_failed_transport"
    const val ERROR_RECONNECT_DMA = "ota_failed_reconnect_dma"
    const val ERROR_SINGLE_VERSION = "ota_failed_single_version"
    const val ERROR_SINGLE_CONNECTED = "ota_failed_single_connected"

    /**
     * Further Intent extra keys, carrying a device's name, address, firmware version, product id
     * and logo image URL.
     */
    const val INTENT_NAME = "intent_name"
    const val INTENT_MAC = "intent_mac"
    const val INTENT_FIRMWARE_VERSION = "intent_firmware_version"
    const val INTENT_PRODUCT_ID = "intent_productId"
    const val INTENT_LOGO_IMG_URL = "intent_logo_img_url"
}
