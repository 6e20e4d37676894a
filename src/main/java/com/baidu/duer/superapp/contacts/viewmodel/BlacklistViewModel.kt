/*
 * Loads a contact list and a blacklist for the number saved under the "duerNumber" key, and
 * changes blacklist entries through ContactsNetworkApi, publishing each outcome as LiveData. Both
 * loads share loadingState: they set 1 at once on the calling thread, post 0 when a reply arrives,
 * and post 4 on failure or an empty list. Changes report through removeResult or blockResult,
 * which carry either the caller's success value or -1. Numbers used in load requests pass through
 * formatNumber first.
 */
package com.baidu.duer.superapp.contacts.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.gateway.GatewayHelper
import com.baidu.duer.superapp.contacts.api.BlacklistInfoList
import com.baidu.duer.superapp.contacts.api.ContactsInfoList
import com.baidu.duer.superapp.contacts.bean.BlacklistContactsInfo
import com.baidu.duer.superapp.contacts.bean.BlacklistContentInfo
import com.baidu.duer.superapp.core.gateway.GatewayResp
import http.Response2
import http.ResponseCallback2
import videocall.contacts.ContactsNetworkApi

/**
 * 黑名单页面 VM
 */
class BlacklistViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Read once on first access. A missing key gives an empty string, and that empty string is
     * still sent in requests.
     */
    private val queryIdLazy = lazy { savedStateHandle.get<String>("duerNumber") ?: "" }
    val queryId get() = queryIdLazy.value

    val loadingState = MutableLiveData<Int>()
    val blacklistItems = MutableLiveData<List<BlacklistContentInfo>>()
    val contacts = MutableLiveData<List<BlacklistContactsInfo>>()
    val removeResult = MutableLiveData<Int>()
    val blockResult = MutableLiveData<Int>()

    /**
     * Adds the suffix only when the saved "from" entry equals "flutter", so "123" becomes
     * "123@duerNumber". Any other or missing value returns the number unchanged.
     */
    fun formatNumber(number: String): String {
        return if ((savedStateHandle.get<String>("from") ?: "") == "flutter") {
            number + "@duerNumber"
        } else {
            number
        }
    }

    fun loadContacts() {
        // Assigning value needs the main thread, so loads must be started from there. The
        // callbacks below use postValue instead.
        loadingState.value = 1
        ContactsNetworkApi.getRecentContactList(formatNumber(queryId), object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                loadingState.postValue(0)
                val data = GatewayHelper.parseResponse(response.body(), ContactsInfoList::class.java)
                data?.contacts?.let {
                    contacts.postValue(it)
                    // An empty list posts both 0 and 4. LiveData may merge posts made before the
                    // main thread runs, so observers can see only 4. A null parse result or null
                    // list posts only 0 and leaves contacts unchanged.
                    if (it.isEmpty()) {
                        loadingState.postValue(4)
                    }
                }
            }

            override fun onFail(code: Int, reason: Throwable?) {
                loadingState.postValue(4)
            }
        })
    }

    fun loadBlacklist() {
        loadingState.value = 1
        ContactsNetworkApi.getBlacklist("Device", formatNumber(queryId), object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                loadingState.postValue(0)
                val blacklistDataList = GatewayHelper.parseResponse(response.body(), BlacklistInfoList::class.java)
                blacklistDataList?.contacts?.let {
                    blacklistItems.postValue(it)
                    if (it.isEmpty()) {
                        loadingState.postValue(4)
                    }
                }
            }

            override fun onFail(code: Int, reason: Throwable?) {
                loadingState.postValue(4)
            }
        })
    }

    fun removeItem(item: BlacklistContentInfo, successValue: Int) {
        // A null id is sent as an empty string. Success needs a body whose status is 0, so a
        // missing body also yields -1.
        ContactsNetworkApi.modifyBlacklist("remove", arrayOf(item.id ?: ""), object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                removeResult.postValue(if (response.body()?.status == 0) successValue else -1)
            }

            override fun onFail(code: Int, reason: Throwable?) {
                removeResult.postValue(-1)
            }
        })
    }

    /**
     * Sends the same request as removeItem but with any action string, and publishes to
     * blockResult so block and remove outcomes stay apart.
     */
    fun applyAction(id: String, action: String, successValue: Int = 0) {
        ContactsNetworkApi.modifyBlacklist(action, arrayOf(id), object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                blockResult.postValue(if (response.body()?.status == 0) successValue else -1)
            }

            override fun onFail(code: Int, reason: Throwable?) {
                blockResult.postValue(-1)
            }
        })
    }

    val contactInfo = MutableLiveData<BlacklistContactsInfo>()

    /**
     * Only the first returned contact is published. An empty or unparsable reply leaves
     * contactInfo unchanged.
     */
    fun loadContactInfo(type: String, id: String) {
        ContactsNetworkApi.getContactInfo(type, id, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                val data = GatewayHelper.parseResponse(response.body(), ContactsInfoList::class.java)
                data?.contacts?.let {
                    if (it.isNotEmpty()) {
                        it[0].id
                        contactInfo.postValue(it[0])
                    }
                }
            }

            override fun onFail(code: Int, reason: Throwable?) {

            }
        })
    }

}
