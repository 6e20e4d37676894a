/*
 * Single-method callback that delivers a loaded list of call-history group beans.
 */
package com.baidu.duer.superapp.contacts.activity

import com.baidu.duer.superapp.contacts.bean.CallHistoryGroupBean

interface CallHistoryListCallback {
    fun onListLoaded(mList: ArrayList<CallHistoryGroupBean>)
}
