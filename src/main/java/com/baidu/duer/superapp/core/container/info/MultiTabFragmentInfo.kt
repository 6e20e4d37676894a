/*
 * Serializable set of tabs, each pairing a Fragment class with its ListInfo data, plus a selected
 * index that starts at 0.
 */
package com.baidu.duer.superapp.core.container.info

import androidx.fragment.app.Fragment

import com.baidu.android.skeleton.container.container.ListInfo

import java.io.Serializable
import java.util.ArrayList

class MultiTabFragmentInfo<T: ListInfo> : Serializable {
    var list: ArrayList<TabInfo<T>> = ArrayList()

    var index: Int = 0

    /**
     * True when at least one tab exists; index is not checked against the list size.
     */
    val isValid: Boolean
        get() = !list.isEmpty()

    class TabInfo<I: ListInfo>(
        val fragmentClass: Class<out Fragment>,
        val data: I
    ) : Serializable
}
