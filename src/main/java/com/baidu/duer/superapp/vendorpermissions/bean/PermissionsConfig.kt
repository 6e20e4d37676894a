/*
 * Serializable record tying a vendor and version to a named permission, its screenshot and the
 * intent that opens it.
 */
package com.baidu.duer.superapp.vendorpermissions.bean

import com.baidu.duer.superapp.utils.vendors.VendorUtil
import java.io.Serializable

data class PermissionsConfig (
        val vendor: String,
        val version: String,
        val name: String,
        val screenshot: String,
        val intent:VendorUtil.IntentContent
): Serializable
