/*
 * Serializable event pairing a client id with a device id, both mutable and non-null.
 */
package com.baidu.duer.superapp.capture.event

import java.io.Serializable

class CapturePushEvent (var clientId: String, var deviceId: String) : Serializable
