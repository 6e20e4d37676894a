/*
 * Payload holding a local audio URL and token, both nullable.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.localaudioplayer.message

import com.baidu.duer.dcs.util.message.Payload

class LocalPlayPayload(val url: String?, val token: String?) : Payload()
