/*
 * Pairs a third-party map package name with its display text.
 */
package com.baidu.duer.superapp.map.bean

import java.io.Serializable

/**
 * 第三方地图选择列表项
 */
class ThirdMapSheetBean(var mapPkgName: String, showText : String) : Serializable {
    var showText: String? = showText
}
