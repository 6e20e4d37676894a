/*
 * Carries an alert's title, content and button text, each defaulting to an empty string.
 */
package com.baidu.duer.superapp.core.privacy.bean

import java.io.Serializable

data class CheckForbiddenAlertInfo(

        var title: String? = "",
        var content: String? = "",
        var buttonText: String? = ""
) : Serializable
