/*
 * Exposes a bound reference to a SecondarySettingCard's mDeviceInfo property.
 */
package com.baidu.duer.superapp.device.tws.setting.card

internal fun SecondarySettingCard.deviceInfoReference() = this::mDeviceInfo
