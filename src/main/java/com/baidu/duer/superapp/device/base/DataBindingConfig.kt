package com.baidu.duer.superapp.device.base

import android.util.SparseArray

/**
 * What a data-binding page binds: its layout, the variable id that takes the page's view model,
 * and further variables (click proxies, listeners, shared view models) by variable id.
 */
class DataBindingConfig(
    val layout: Int,
    val vmVariableId: Int,
    val stateViewModel: Any?
) {
    val bindingParams = SparseArray<Any>()

    fun addBindingParam(variableId: Int, obj: Any): DataBindingConfig {
        if (bindingParams.get(variableId) == null) {
            bindingParams.put(variableId, obj)
        }
        return this
    }
}
