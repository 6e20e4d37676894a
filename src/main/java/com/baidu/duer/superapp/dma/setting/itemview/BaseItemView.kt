/*
 * Base for setting-row views: construction inflates the subclass's layout into this
 * ConstraintLayout and then lets the subclass look up its child views; data binding and lifecycle
 * hooks are left to subclasses.
 */
package com.baidu.duer.superapp.dma.setting.itemview

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import device.setting.SettingItemModel

abstract class BaseItemView(context: Context) : ConstraintLayout(context) {

    /**
     * Runs before any subclass constructor body or property initializer, so getLayoutRes and
     * initView must not depend on subclass state set there.
     */
    init {
        LayoutInflater.from(context).inflate(getLayoutRes(), this)
        initView()
    }

    abstract fun getLayoutRes(): Int
    abstract fun setData(data: SettingItemModel)
    abstract fun initView()
    open fun onReset() {
    }

    open fun onAttached() {
    }

    open fun onDetached() {
    }

}
