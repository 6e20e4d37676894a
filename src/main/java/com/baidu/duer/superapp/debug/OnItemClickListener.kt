package com.baidu.duer.superapp.debug

/**
 * Callback that receives the adapter position of the clicked item.
 */
interface OnItemClickListener {
    fun onItemClick(position : Int)
}
