/*
 * Holds the state of a contact detail screen for one device: the device parsed from the JSON
 * string given at construction, a loading flag, the outcome of a delete, and mirror permission
 * entries. Delete and rename wrap blocking ContactsHelper calls in Observables that run on the IO
 * scheduler, turn a null result into an error, and then update LiveData on the main thread. Both
 * post ContactsChangedEvent on success. Rename is optimistic: the new name is shown first and put
 * back on failure. The Rx subscriptions share one CompositeDisposable that onCleared disposes,
 * while the permission fetch uses a network callback that posts values.
 */
package com.baidu.duer.superapp.contacts.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.DeviceUid
import com.baidu.duer.superapp.contacts.api.MirrorPermissionInfo
import com.baidu.duer.superapp.contacts.api.MirrorPermissionResult
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.core.gateway.GatewayResp
import app.util3.ContactsChangedEvent
import videocall.contacts.ContactsNetworkApi
import app.gateway.GatewayHelper
import io.reactivex.disposables.CompositeDisposable
import http.Response2
import http.ResponseCallback2
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import app.util5.SystemUtils

class ContactsDeviceDetailViewModel(application: Application,
                                    userPhoneDeviceJsonStr: String?
) : AndroidViewModel(application) {

    /**
     * Null when no JSON string was given or it failed to parse; delete() and updateName then do
     * nothing.
     */
    val device = MutableLiveData<UserPhoneDevice>()

    val showLoading = MutableLiveData<Boolean>()

    val deleteResult = MutableLiveData<Boolean>()

    /**
     * Exposed read-only through getMirrorPermissionData; it is written only with postValue, so the
     * network callback may set it from any thread.
     */
    private val mirrorPermission = MutableLiveData<MirrorPermissionInfo>()

    fun getMirrorPermissionData(): LiveData<MirrorPermissionInfo> = mirrorPermission

    /**
     * Collects the delete and rename subscriptions so that onCleared stops their results from
     * reaching LiveData after the screen is gone.
     */
    private val disposables = CompositeDisposable()

    init {
        val device = if (userPhoneDeviceJsonStr != null) {
            try {
                // Any parse exception yields a null device instead of failing construction.
                JSON.parseObject(userPhoneDeviceJsonStr, UserPhoneDevice::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // Assigned during construction so that observers attached later receive the parsed device,
        // or null, straight away.
        this.device.value = device
    }

    fun delete() {
        val value = device.value
        if (value != null) {
            delete(value.contactId.toString() + "")
        }
    }

    fun delete(contactId: String) {
        // Set before subscribing; both the success branch and the error branch reset it to false.
        showLoading.value = true
        val delete = deleteContactObservable(contactId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                showLoading.value = false
                deleteResult.value = result
                if (result) {
                    // Only a successful delete broadcasts the change so that other contact lists
                    // reload.
                    EventBus.getDefault().post(ContactsChangedEvent())
                }
            }, { error ->
                showLoading.value = false
                // An error, including a null answer from ContactsHelper, is reported the same way
                // as an unsuccessful delete.
                deleteResult.value = false
            })
        disposables.add(delete)
    }

    fun updateName(name: String) {
        val value = device.value ?: return
        val originName = value.deviceName
        // The same instance is changed and then reassigned; setValue notifies observers even when
        // the instance is unchanged, so the new name shows at once.
        value.deviceName = name
        device.value = value
        // The number is sent as a string and the phone number as null, so only the name and number
        // are submitted.
        val subscribe = updateContactObservable(value.contactId.toString() + "", name, "" + value.duerNumber, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result!!) {
                    //成功，刷新通讯录
                    EventBus.getDefault().post(ContactsChangedEvent())
                } else {
                    //失败，恢复旧数据
                    value.deviceName = originName
                    // Puts back the name captured before the change and reassigns it so observers
                    // redraw the old name.
                    device.value = value
                    SystemUtils.showShortToast(getApplication(), R.string.contacts_update_fail)
                }
            }, { error ->
                //失败，恢复旧数据
                value.deviceName = originName
                device.value = value
                SystemUtils.showShortToast(getApplication(), R.string.contacts_update_fail)
            })
        disposables.add(subscribe)

    }

    /**
     * Runs ContactsHelper.deleteContact on the subscribing thread; a null answer becomes onError,
     * while true or false is emitted once and then completes.
     */
    fun deleteContactObservable(contactId: String): Observable<Boolean> {
        return Observable.create { emitter ->
            val delete = ContactsHelper.deleteContact(contactId)
            // If the subscriber was disposed while the blocking call ran, nothing is emitted.
            if (emitter.isDisposed) {
                return@create
            }
            if (delete == null) {
                emitter.onError(Exception("delete contact error"))
            } else {
                emitter.onNext(delete)
                emitter.onComplete()
            }
        }
    }

    /**
     * Follows the same pattern as deleteContactObservable: a null from updateContact becomes an
     * error, any Boolean becomes a single emission.
     */
    fun updateContactObservable(contactId: String, name: String, duerNumber: String, phoneNumber: String?): Observable<Boolean> {
        return Observable.create { emitter ->
            val update = ContactsHelper.updateContact(contactId, name, duerNumber, phoneNumber)
            if (emitter.isDisposed) {
                return@create
            }
            if (update == null) {
                emitter.onError(Exception("update contact error"))
            } else {
                emitter.onNext(update)
                emitter.onComplete()
            }
        }
    }
    fun fetchMirrorPermissions(uid: String) {
        ContactsNetworkApi.getMirrorPermission(listOf(
            DeviceUid(uid)), object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                val result = GatewayHelper.parseResponse(response.body(),
                    MirrorPermissionResult::class.java)
                result?.let { mirrorResult ->
                    mirrorResult.permissionList.forEach {
                        // postValue keeps only the latest value until the main thread runs, so
                        // with several entries observers may receive only the last one.
                        mirrorPermission.postValue(it)
                    }
                }
            }

            // Failures leave mirrorPermission at its previous value.
            override fun onFail(code: Int, e: Throwable) {

            }
        })
    }
    override fun onCleared() {
        super.onCleared()
        // Only the Rx work is cancelled; the permission callback is not registered in disposables.
        disposables.dispose()
    }

    class ContactsDeviceDetailViewModelFactory(val application: Application,
                                               private val userPhoneDeviceJsonStr: String?
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is ignored; this factory always builds a ContactsDeviceDetailViewModel and
         * casts it to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ContactsDeviceDetailViewModel(application, userPhoneDeviceJsonStr) as T
        }
    }
}
