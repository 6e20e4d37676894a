/*
 * Same web fragment, using the nested web layout in place of the default.
 */
package com.baidu.duer.superapp.core.fragment

import com.baidu.duer.superapp.core.R

open class NestedH5WebFragment : H5WebFragment() {

    override fun getLayoutId(): Int {
        return R.layout.common_nested_web_layout
    }

}
