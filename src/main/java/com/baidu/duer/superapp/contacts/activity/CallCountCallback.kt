/*
 * Single-method callback that hands its caller one integer count.
 */
package com.baidu.duer.superapp.contacts.activity

interface CallCountCallback {

    fun onCount(num: Int)
}
