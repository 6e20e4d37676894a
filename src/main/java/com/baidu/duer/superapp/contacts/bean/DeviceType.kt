package com.baidu.duer.superapp.contacts.bean

import androidx.annotation.Keep

/**
 * 注解说明 联系人来源 APP 鸣鸣   DEVICE 设备
 */
@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class DeviceType {
    companion object {
        // "APP"
        const val APP = "APP"

        //"DEVICE"
        const val DEVICE = "DEVICE"
    }
}
