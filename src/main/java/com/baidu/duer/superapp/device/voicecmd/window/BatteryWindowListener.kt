/*
 * Empty marker interface that the battery window activity implements.
 */
package com.baidu.duer.superapp.device.voicecmd.window

interface BatteryWindowListener
