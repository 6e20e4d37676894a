/*
 * Shows one add-contact request message and lets the user accept it for chosen devices or reject
 * it. loadMessage fetches the message into msgInfo, which feeds the derived applicant and
 * own-device streams and msgStatus. Accept and reject each call the network API and reload the
 * message on success, so the screen then shows the new action status. showLoading and toastMessage
 * are shared by all three requests, and the UI clears a shown toast through onToastShowed.
 */
package com.baidu.duer.superapp.contacts.viewmodel.message

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.AddContactApplicantDeviceInfo
import com.baidu.duer.superapp.contacts.api.AddContactDeviceInfo
import com.baidu.duer.superapp.contacts.api.GetMsgInfoResult
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.core.statistics.StatisticsUtil
import app.gateway.GatewayHelper
import videocall.contacts.ContactsNetworkApi
import http.ResponseCallback2
import http.Response2

class ContactsAddContactMessageViewModel(
    application: Application,
    private val msgId: Long
) : AndroidViewModel(application) {
    /**
     * Only non-null parse results are posted here, so the two mapped streams below never see null
     * and stay silent until a load succeeds.
     */
    private val msgInfo: MutableLiveData<GetMsgInfoResult> = MutableLiveData()
    /**
     * Holds -1 when loading failed or the message lists no own devices, otherwise the message's
     * actionStatus.
     */
    val msgStatus: MutableLiveData<Int> = MutableLiveData()

    /**
     * The same set instance is mutated in place, so the select, deselect and clear methods
     * re-assign it to notify observers.
     */
    val selectedContacts: MutableLiveData<HashSet<Long>> = MutableLiveData()
    val showLoading = MutableLiveData<Boolean>()
    val toastMessage: MutableLiveData<String> = MutableLiveData()

    val applicantDevice: LiveData<AddContactApplicantDeviceInfo> =
        Transformations.map(msgInfo) { it.applicantDevice }
    val myDevice: LiveData<List<AddContactDeviceInfo>> =
        Transformations.map(msgInfo) { it.myDevice }

    /**
     * Reads the latest loaded message directly and is null before the first successful load.
     */
    val actionStatus: Int?
        get() {
            return msgInfo.value?.actionStatus
        }

    init {
        loadMessage(msgId)
        // Starts as an empty set so the ?. calls in the selection methods act on a set instead of
        // being skipped.
        selectedContacts.value = HashSet()
    }

    fun loadMessage(msgId: Long) {
        showLoading.postValue(true)
        ContactsNetworkApi.getMsgInfo(msgId, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                showLoading.postValue(false)
                val getMsgInfoResult = GatewayHelper.parseResponse(
                    response.body(),
                    GetMsgInfoResult::class.java
                )
                // A null parse result also takes this branch, because null != 0.
                if (getMsgInfoResult?.status != 0) {
                    toastMessage.postValue(getMsgInfoResult?.msg)
                }
                if (getMsgInfoResult != null) msgInfo.postValue(getMsgInfoResult)
                // For example, a result with myDevice = [] gives -1 even if its actionStatus is 1,
                // while two devices and actionStatus 1 give 1.
                msgStatus.postValue(
                    if (getMsgInfoResult?.myDevice.isNullOrEmpty()) {
                        -1
                    } else {
                        getMsgInfoResult!!.actionStatus
                    }
                )
            }

            override fun onFail(code: Int, e: Throwable?) {
                showLoading.postValue(false)
                msgStatus.postValue(-1)
            }
        })
    }

    /**
     * Uses setValue rather than postValue, so this and the other selection methods must be called
     * on the main thread.
     */
    fun selectContact(number: Long) {
        selectedContacts.value?.add(number)
        // Re-set the same set so observers are notified of the change
        selectedContacts.value = selectedContacts.value
    }

    fun deselectContact(number: Long) {
        selectedContacts.value?.remove(number)
        // Re-set the same set so observers are notified of the change
        selectedContacts.value = selectedContacts.value
    }

    /**
     * With nothing selected, only a tip toast is shown and no request is sent.
     */
    fun addSelectedContacts() {
        selectedContacts.value?.let {
            if (it.isEmpty()) {
                toastMessage.postValue(
                    BaseApplication.getInstance().getString(R.string.contacts_apply_add_contact_select_tip)
                )
            } else {
                showLoading.postValue(true)
                // The selected numbers go out as one comma-joined string, for example {12, 34}
                // becomes "12,34", ordered by the HashSet's iteration order.
                ContactsNetworkApi.acceptAddDevice(
                    msgId,
                    it.toList().joinToString(","),
                    object : ResponseCallback2<GatewayResp> {
                        override fun onSuccess(response: Response2<GatewayResp>) {
                            val getMsgInfoResult = GatewayHelper.parseResponse(
                                response.body(),
                                GetMsgInfoResult::class.java
                            )
                            getMsgInfoResult?.let { result ->
                                if (result.status == 0) {
                                    // The loading flag stays true here and is cleared by the
                                    // reload's own callback.
                                    loadMessage(msgId)
                                } else {
                                    showLoading.postValue(false)
                                    toastMessage.postValue(result.msg)
                                }
                            }
                            // With no parsable body, the let block is skipped, so the spinner is
                            // hidden here instead.
                            if (getMsgInfoResult == null) showLoading.postValue(false)
                        }

                        override fun onFail(code: Int, e: Throwable?) {
                            showLoading.postValue(false)
                        }
                    }
                )
                // Logged as soon as the request is sent, whatever its outcome.
                StatisticsUtil.onEvent("c0200800037")
            }
        }
    }

    fun clearSelection() {
        selectedContacts.value?.clear()
        // Re-set the same set so observers are notified of the change
        selectedContacts.value = selectedContacts.value
    }

    /**
     * Follows the same pattern as the accept path: reload on status 0, or hide the spinner and
     * toast the server message otherwise.
     */
    fun rejectMessage() {
        showLoading.postValue(true)
        ContactsNetworkApi.rejectAddDevice(msgId, object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                val getMsgInfoResult = GatewayHelper.parseResponse(
                    response.body(),
                    GetMsgInfoResult::class.java
                )
                getMsgInfoResult?.let { result ->
                    if (result.status == 0) {
                        loadMessage(msgId)
                    } else {
                        showLoading.postValue(false)
                        toastMessage.postValue(result.msg)
                    }
                }
                if (getMsgInfoResult == null) showLoading.postValue(false)
            }

            override fun onFail(code: Int, e: Throwable?) {
                showLoading.postValue(false)
            }
        })
        StatisticsUtil.onEvent("c0200800038")
    }

    /**
     * Clears the message so a re-attached observer does not show the same toast again.
     */
    fun onToastShowed() {
        toastMessage.value = null
    }

    /**
     * Needed because the view model's constructor takes msgId, which the default factory cannot
     * supply.
     */
    class ContactsAddContactMessageViewModelFactory(
        val application: Application,
        private val msgId: Long
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ContactsAddContactMessageViewModel(application, msgId) as T
        }
    }
}
