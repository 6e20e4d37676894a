/*
 * Serializable snapshot of three permission flags, each of which may be null as well as true or
 * false.
 */
package com.baidu.duer.superapp.vendorpermissions.model

import java.io.Serializable

data class PermissionsStatus(
        val autoStarted: Boolean?,
        val startActivityFromBackground: Boolean?,
        val displayOverLockScreen: Boolean?) : Serializable
