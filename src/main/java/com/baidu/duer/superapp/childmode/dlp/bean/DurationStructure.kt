/*
 * Serializable holder for optional start and end time strings.
 */
package com.baidu.duer.superapp.childmode.dlp.bean

import java.io.Serializable

class DurationStructure(var startTime: String? = null, var endTime: String? = null) : Serializable
