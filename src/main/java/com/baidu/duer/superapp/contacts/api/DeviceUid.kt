/*
 * Wraps a single immutable uid string; kept from code shrinking.
 */
package com.baidu.duer.superapp.contacts.api

import androidx.annotation.Keep

@Keep
class DeviceUid(val uid: String)
