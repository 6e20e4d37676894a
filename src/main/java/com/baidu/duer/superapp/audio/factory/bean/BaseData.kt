/*
 * Serializable base for list items, holding a view type and tab name.
 */
package com.baidu.duer.superapp.audio.factory.bean

import java.io.Serializable

open class BaseData : Serializable {
    open var viewType = 0
    open var tabName = ""
}
