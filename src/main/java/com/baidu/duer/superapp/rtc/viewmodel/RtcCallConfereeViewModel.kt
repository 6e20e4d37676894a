/*
 * Holds the conferee shown on the primary screen. updatePrimaryConfereeUid asks CallerInfoLoader
 * for that uid's caller info and publishes a non-null result through the conferee LiveData. The
 * nested factory builds the view model with no arguments.
 */
package com.baidu.duer.superapp.rtc.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.baidu.duer.superapp.rtc.bean.payload.CallerInfoPayload

import app.call2.CallerInfoLoader

import http.HttpCallback2

import logging.Logger2

class RtcCallConfereeViewModel : ViewModel() {
    class RtcCallConfereeViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RtcCallConfereeViewModel() as T
        }
    }

    val conferee = MutableLiveData<CallerInfoPayload>()

    /**
     * 主屏展示的callee uid
     */
    fun updatePrimaryConfereeUid(uid: String) {
        Logger2.withTag("rtc_module").log("updatePrimaryConfereeUid invoked, uid" + uid)
        // Each call starts its own load, so if calls overlap, whichever response arrives last sets
        // conferee.
        CallerInfoLoader.loadCallerInfo(uid, object : HttpCallback2<CallerInfoPayload>() {
            override fun onSuccess(response: CallerInfoPayload?) {
                Logger2.withTag("rtc_module").log("load conferee onSuccess, response:" + response)
                // A null response leaves the previous conferee in place, and so does a failure
                // below.
                if (response != null) {
                    conferee.value = response
                }
            }

            override fun onFail(code: Int, errorMsg: String) {
                Logger2.withTag("rtc_module").log("load conferee info failed")
            }
        })
    }
}
