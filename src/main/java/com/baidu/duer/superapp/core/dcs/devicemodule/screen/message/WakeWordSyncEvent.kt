package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message

/**
 * The wake words a show device reports as set (the default one among them), posted sticky so a settings screen opened
 * later still shows them.
 */
class WakeWordSyncEvent(val wakeWords: List<String>?)
