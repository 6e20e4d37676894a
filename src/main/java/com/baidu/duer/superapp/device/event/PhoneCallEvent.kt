/*
 * Event with two mutable fields: an enable flag and a non-null phone number.
 */
package com.baidu.duer.superapp.device.event

class PhoneCallEvent(var isEnable: Boolean, var phoneNumber: String)
