/*
 * Every maker that VendorUtil.getVendor can return, with UNKNWON as its fallback.
 */
package com.baidu.duer.superapp.utils.vendors

enum class Vendor {
    UNKNWON,
    HUAWEI,
    OPPO,
    VIVO,
    XIAOMI,
    MEIZU,
    SAMSUNG,
    ONEPLUS,
    SMARTISAN,
}
