/*
 * Pairs a hit flag, false by default, with optional alert info to show.
 */
package com.baidu.duer.superapp.core.privacy.bean

import java.io.Serializable

class CheckForbiddenPayload(

        var isHit: Boolean? = false,
        var alertInfo: CheckForbiddenAlertInfo? = null
): Serializable
