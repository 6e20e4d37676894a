/*
 * Holds the public OTA error codes and two lookups keyed by the raw codes in the 4096 to 4119
 * range. getErrorMessage turns either a public or a raw code into a string resource, while
 * mapDeviceErrorCode, reached through toOtaErrorCode, turns a raw code into a public one. Both
 * lookups cover the same raw codes, except 4118 and 4119, which only getErrorMessage knows.
 * OTA_LOG_TAG is shared by OtaLogger and DfuProgressMonitorConvert.
 */
@file:JvmName("OtaErrors")

package com.baidu.blemeshota.listener

import android.content.Context
import com.baidu.blemeshota.R

// XNU OTA相关错误码，取值范围：1-10，100-102
/**
 * 扫描与连接失败，可尝试以下方法：
 * 蓝牙超时；
 * 广播丢失；
 * 连接失败。
 */
const val ERROR_SCAN_CONNECTION_FAILED = 1

/**
 * 请尝试重启手机
 */
const val ERROR_AUTHENTICATION_FAILED = 2

/**
 * 请检查蓝牙设备是否工作状态正常，能否进入升级模式。
 */
const val ERROR_TRANSMISSION_TIMEOUT = 3

/**
 * 请确认APP & MCU端使用OTA兼容sdk
 */
const val ERROR_CRC_CHECK_FAILED = 4

/**
 * 请重新升级
 */
const val ERROR_CHECKSUM_MISMATCH = 5

/**
 * 请重新升级
 */
const val ERROR_RESTART_FAILED = 6

/**
 * 重启扫描获取版本信息失败，请重启蓝牙后重试
 */
const val ERROR_RESTART_SCAN_VERSION_FAILED = 7

/**
 * 请重新升级
 */
const val ERROR_DISCONNECT_DURING_TRANSFER = 8

/**
 * 请确认APP & MCU端的固件升级包兼容
 */
const val ERROR_FIRMWARE_PACKAGE_EXCEPTION = 9

/**
 * 数据格式不匹配
 */
const val ERROR_DATA_FORMAT_MISMATCH = 10

/**
 * 升级包下载失败
 */
const val ERROR_UPGRADE_PACKAGE_DOWNLOAD_FAILED = 100

/**
 * 升级文件读取失败
 */
const val ERROR_FIRMWARE_PACKAGE_READ_FAILED = 101

/**
 * OTA升级后的版本校验失败
 */
const val ERROR_UPGRADE_VERSION_EXCEPTION = 102

/**
 * 未知错误，其它未知错误或者OTA具体内部错误码
 */
const val ERROR_UNKNOWN = 1000

/**
 * 错误码映射错误信息
 */
fun getErrorMessage(context: Context, error: Int): String {
    // Public and raw codes share branches, so 3 and 4113 give the same text. Any code not listed
    // falls through to its own digits: 4200 gives "4200", and ERROR_UNKNOWN gives "1000".
    return when (error) {
        1,
        4096,
        4114
        -> context.getString(R.string.blemeshota_error_scan_connection_failed)
        2,
        4103
        -> context.getString(R.string.blemeshota_error_authentication_failed)
        3,
        4113
        -> context.getString(R.string.blemeshota_error_transmission_timeout)
        102
        -> context.getString(R.string.blemeshota_error_upgrade_version_exception)
        9,
        4098,
        4108
        -> context.getString(R.string.blemeshota_error_firmware_package_exception)
        101,
        4097,
        4100
        -> context.getString(R.string.blemeshota_error_firmware_package_read_failed)
        10,
        4104
        -> context.getString(R.string.blemeshota_error_data_format_does_not_match)
        8,
        4117
        -> context.getString(R.string.blemeshota_error_disconnect_during_transfer)
        // These four codes share the CRC text, although mapDeviceErrorCode keeps them apart: 4109
        // maps to 4, while 4115 maps to 5.
        4,5,
        4109,
        4115
        -> context.getString(R.string.blemeshota_error_crc_check_failed)

        // 4118 and 4119 have text here but no public code; DfuProgressMonitorConvert catches both
        // before mapping.
        4118 -> context.getString(R.string.blemeshota_error_repeat_upgrade)

        4119 -> context.getString(R.string.blemeshota_error_device_not_supported)

        6,
        4116
        -> context.getString(R.string.blemeshota_error_restart_failed)
        7,
        4111
        -> context.getString(R.string.blemeshota_error_restart_scan_to_get_version_failed)
        100
        -> context.getString(R.string.blemeshota_error_upgrade_package_download_failed)
        else
        -> error.toString()
    }
}

/**
 * dfu lib 错误码映射为app对外错误码，隐藏sdk细节
 */
fun toOtaErrorCode(error: Int): Int {
    // Delegates unchanged to mapDeviceErrorCode.
    return mapDeviceErrorCode(error)
}

fun mapDeviceErrorCode(error: Int): Int {
    // Only raw codes are matched. A public code passed in, such as 3, falls to ERROR_UNKNOWN, as
    // do 4118 and 4119. For example, 4115 maps to ERROR_CHECKSUM_MISMATCH (5), and 4096 maps to
    // ERROR_SCAN_CONNECTION_FAILED (1).
    val errorCode  = when (error) {
        4096,
        4114,
        -> ERROR_SCAN_CONNECTION_FAILED

        4097,
        4100,
        -> ERROR_FIRMWARE_PACKAGE_READ_FAILED

        4098,
        4108,
        -> ERROR_FIRMWARE_PACKAGE_EXCEPTION

        4103 -> ERROR_AUTHENTICATION_FAILED

        4104 -> ERROR_DATA_FORMAT_MISMATCH

        4109 -> ERROR_CRC_CHECK_FAILED

        4115 -> ERROR_CHECKSUM_MISMATCH

        4111 -> ERROR_RESTART_SCAN_VERSION_FAILED

        4113 -> ERROR_TRANSMISSION_TIMEOUT

        4116 -> ERROR_RESTART_FAILED

        4117 -> ERROR_DISCONNECT_DURING_TRANSFER

        else -> ERROR_UNKNOWN
    }
    return errorCode
}

const val OTA_LOG_TAG = "OTALog"
