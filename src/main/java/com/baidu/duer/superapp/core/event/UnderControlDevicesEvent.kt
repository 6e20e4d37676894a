/*
 * Event carrying the list of controlled devices, which may be null.
 */
package com.baidu.duer.superapp.core.event

import com.baidu.duer.superapp.core.device.bean.UnderControlDevice

class UnderControlDevicesEvent(val devices: List<UnderControlDevice>?)
