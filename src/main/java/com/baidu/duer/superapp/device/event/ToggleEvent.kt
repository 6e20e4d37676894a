/*
 * Event carrying one mutable enable flag that receivers can read or change.
 */
package com.baidu.duer.superapp.device.event

class ToggleEvent(var isEnable: Boolean)
