/*
 * Serializable wrapper that carries a list of permission configurations.
 */
package com.baidu.duer.superapp.vendorpermissions.bean

import java.io.Serializable

data class VendorPageResult (
    val permissionsConfig : List<PermissionsConfig>
) : Serializable
