/*
 * Event carrying a connected flag; the class is open, so other events can extend it.
 */
package com.baidu.duer.superapp.device.event

open class ConnectedEvent(val connected: Boolean)
