/*
 * Wraps a single immutable string id; kept from code shrinking.
 */
package com.baidu.duer.superapp.contacts.api

import androidx.annotation.Keep

@Keep
class BlacklistId(val id: String)
