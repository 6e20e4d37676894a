/*
 * Serializable holder for the account configuration's optional anonymous-login settings.
 */
package com.baidu.duer.superapp.core.bean

import java.io.Serializable

class AccountConfigInfo : Serializable {
    var anonymousLogin: AnonymousLoginInfo? = null
}
