/*
 * Declares a callback that receives the index and ID of the newly selected tab and of the previous
 * tab.
 */
package com.baidu.duer.superapp.tab

interface OnTabSelectListener {
    /**
     * 当切换栏目的时候,返回真切换到的栏目坐标
     */
    fun onSelectionChanged(
        selectIndex: Int,
        selectId: String?,
        lastIndex: Int,
        lastId: String?
    )
}
