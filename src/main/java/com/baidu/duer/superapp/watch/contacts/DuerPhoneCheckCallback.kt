/*
 * Takes a batch result from the phone checker and records, for each normalized number, whether it
 * belongs to a Duer user in ContactsHelper's shared cache, then posts the whole map.
 */
package com.baidu.duer.superapp.watch.contacts

import com.baidu.duer.superapp.watch.contacts.api.CheckDuerPhoneResult
import http.Response2
import http.ResponseCallback2

class DuerPhoneCheckCallback : ResponseCallback2<CheckDuerPhoneResult> {
    override fun onFail(code: Int, e: Throwable?) {
        // 查询失败时不更新缓存
    }

    override fun onSuccess(response: Response2<CheckDuerPhoneResult>) {
        response.body?.data?.phoneInfo?.let { phones ->
            for (info in phones) {
                val normalized = ContactsHelper.normalizePhoneNumber(info.phone ?: "")
                ContactsHelper.duerPhoneCacheView[normalized] = info.isDuerUser
            }
            ContactsHelper.duerPhoneLiveDataView.postValue(ContactsHelper.duerPhoneCacheView)
        }
        // Set after any success, even one without phone data; failures leave it unset, so
        // queryDuerPhone can run again.
        ContactsHelper.duerPhoneQueried = true
    }

}
