/*
 * Holds an optional list of blacklist entries; kept from code shrinking.
 */
package com.baidu.duer.superapp.contacts.api

import androidx.annotation.Keep
import com.baidu.duer.superapp.contacts.bean.BlacklistContentInfo

@Keep
class BlacklistInfoList(val contacts: List<BlacklistContentInfo>? = null)
