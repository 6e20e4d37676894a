/*
 * Event with no data, so receivers can only react to its type.
 */
package com.baidu.duer.superapp.device.event

class EmptyEvent
