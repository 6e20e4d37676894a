/*
 * Wraps one blacklist id; Keep retains the class under code shrinking.
 */
package com.baidu.duer.superapp.watch.contacts.api

import androidx.annotation.Keep

@Keep
class BlacklistId(val id: String)
