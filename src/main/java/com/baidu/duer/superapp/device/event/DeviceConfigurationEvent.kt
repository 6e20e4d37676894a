/*
 * Event wrapping a Dma.DeviceConfiguration, which may be null when none is present.
 */
package com.baidu.duer.superapp.device.event

import com.baidu.duer.dma.protocol.Dma

class DeviceConfigurationEvent(val deviceConfiguration: Dma.DeviceConfiguration?)
