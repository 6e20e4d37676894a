/*
 * Loads a user's phone and device data together with their server contact list, and publishes the
 * merged result and flags derived from it through LiveData; banners are fetched on a separate
 * stream. Phone data first passes through withMirrorPermissions, which fills in permissions for
 * owned mirror devices. It is then zipped with the decrypted contact list, so both requests must
 * succeed before anything is published. Every subscription goes into one CompositeDisposable,
 * which onCleared disposes. A ContactsChangedEvent from EventBus triggers a refresh that leaves
 * loadingState alone.
 */
package com.baidu.duer.superapp.contacts.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.contacts.ContactsCryptoHelper
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.api.ContactListResult
import com.baidu.duer.superapp.contacts.api.DeviceUid
import com.baidu.duer.superapp.contacts.api.GetBannerInfoResult
import com.baidu.duer.superapp.contacts.api.MirrorPermissionResult
import com.baidu.duer.superapp.contacts.api.UserPhoneDataInfo
import com.baidu.duer.superapp.contacts.api.UserPhoneDataResult
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.contacts.api.UserPhoneState
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.service.contact.ContactInfo
import app.util3.ContactUtils
import app.util3.ContactsChangedEvent
import app.gateway.GatewayHelper
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import logging.Logger2
import videocall.contacts.BannerApi
import videocall.contacts.BannerInfo
import videocall.contacts.ContactsNetworkApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.Observable
import io.reactivex.ObservableSource
import http.Response2
import http.ResponseCallback2
import io.reactivex.schedulers.Schedulers

class ContactsListViewModel : ViewModel() {

    companion object {
        /**
         * Values for loadingState; note that SUCCESS is 0 and LOADING is 1.
         */
        const val LOADING = 1
        const val SUCCESS = 0
        const val ERROR = 2
    }

    /**
     * Only non-refresh loads write this, so an event-driven refresh never moves it away from its
     * last value.
     */
    val loadingState = MutableLiveData<Int>()

    val phoneState = MutableLiveData<List<UserPhoneState>?>()

    val bannerList = MutableLiveData<List<BannerInfo>?>()

    val enabledDevices = MutableLiveData<List<UserPhoneDevice>?>()

    val contactList = MutableLiveData<List<ContactInfo>?>()

    val contactsEmpty = MutableLiveData<Boolean>()

    val hasDevicesAndContacts = MutableLiveData<Boolean>()

    val showPlaceholder = MutableLiveData<Boolean>()

    /**
     * Collects both the banner and data subscriptions so that onCleared can cancel any request
     * still running.
     */
    private val disposables = CompositeDisposable()

    /**
     * Both network loads start while the ViewModel is being constructed; the isRegistered guard
     * avoids registering the same subscriber with EventBus twice.
     */
    init {
        loadContactsBanner()
        loadData()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * A refresh call (isRefresh = true) skips LOADING here and skips SUCCESS or ERROR afterwards,
     * so only the first load reports progress.
     */
    fun loadData(isRefresh: Boolean = false) {
        if (!isRefresh) {
            loadingState.value = LOADING
        }
        // zip emits a single pair only when both sources have emitted; if either source errors,
        // the whole load goes to the error branch.
        val disposable = Observable.zip(
            userPhoneDataObservable(),
            createContactObservable(),
            { first: UserPhoneDataInfo, second: List<ContactInfo> -> Pair(first, second) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair ->
                phoneState.value = pair.first.phone
                // Keeps devices only when both call flags are true; a null device list stays null
                // instead of becoming empty.
                enabledDevices.value = pair.first.device?.filter {
                    it.enableCall && it.currentVersionEnableCall
                }
                contactList.value = pair.second
                contactsEmpty.value = contactList.value.isNullOrEmpty()
                // This is true only when both lists are null or empty. For example, zero
                // call-enabled devices and zero contacts gives true, but one contact gives false.
                hasDevicesAndContacts.value = enabledDevices.value.isNullOrEmpty() && contactList.value.isNullOrEmpty()
                // Comparing with == true maps a null value to false.
                showPlaceholder.value = hasDevicesAndContacts.value == true
                // Stores a mutable copy of the server contacts for ContactsHelper; this runs on
                // the main thread after every successful load, including refreshes.
                ContactsHelper.serverContacts = pair.second.toMutableList()
                if (!isRefresh) {
                    loadingState.value = SUCCESS
                }
            }, {
                Logger2.tag("contacts_tag").error("loadData error")
                // A failed refresh is only logged, and the values already published stay as they
                // were.
                if (!isRefresh) {
                    loadingState.value = ERROR
                }
            })
        disposables.add(disposable)
    }

    fun loadContactsBanner() {
        // Wraps the callback API in an Observable; results arrive off the main thread, so the
        // subscriber uses postValue.
        val disposable = Observable.create<List<BannerInfo>> { emitter ->
            BannerApi.fetchBanner(object : ResponseCallback2<GatewayResp> {
                override fun onSuccess(response: Response2<GatewayResp>) {
                    val bannerOuterLayer = GatewayHelper.parseResponse(response.body(), GetBannerInfoResult::class.java)
                    bannerOuterLayer?.apply {
                        // A non-zero errorCode or a null addrBannerList completes without
                        // emitting, so bannerList keeps its previous value.
                        if (errorCode == 0) {
                            addrBannerList?.apply {
                                emitter.onNext(this)
                            }
                        }
                        emitter.onComplete()
                    }
                }

                // The error only reaches the logging subscriber below, so banner failures never
                // affect loadingState.
                override fun onFail(code: Int, e: Throwable) {
                    emitter.onError(e)
                }
            })
        }.subscribeOn(Schedulers.io())
            .subscribe({ bannerList ->
                this.bannerList.postValue(bannerList)
            }, {
                Logger2.tag("contacts_tag").error("loadContactsBanner error")
            })
        this.disposables.add(disposable)
    }

    /**
     * Emits the response data, or an empty UserPhoneDataInfo when the body or its data is null;
     * the isDisposed checks drop callbacks that arrive after disposal.
     */
    fun userPhoneDataObservable(): Observable<UserPhoneDataInfo> {
        var userPhoneDataObservable = Observable.create<UserPhoneDataInfo> { emitter ->
            ContactsNetworkApi.getUserPhoneData(object : ResponseCallback2<UserPhoneDataResult> {
                override fun onSuccess(response: Response2<UserPhoneDataResult>) {
                    if (emitter.isDisposed) {
                        return
                    }
                    emitter.onNext(response.body()?.data ?: UserPhoneDataInfo())
                }

                override fun onFail(errorCode: Int, e: Throwable) {
                    if (emitter.isDisposed) {
                        return
                    }
                    emitter.onError(e)
                }
            })
        }
        // Mirror permissions are merged here, before zip in loadData sees the phone data.
        userPhoneDataObservable = withMirrorPermissions(userPhoneDataObservable)
        return userPhoneDataObservable.subscribeOn(Schedulers.io())
    }

    /**
     * Emits exactly one list, which is empty when the server returns no contacts, or fails if
     * decoding throws.
     */
    fun createContactObservable(): Observable<List<ContactInfo>> {
        return Observable.create<List<ContactInfo>> { emitter ->
            ContactsNetworkApi.getContactList(object : ResponseCallback2<ContactListResult> {
                override fun onSuccess(response: Response2<ContactListResult>) {
                    if (emitter.isDisposed) {
                        return
                    }
                    val infos = ArrayList<ContactInfo>()
                    try {
                        // When contacts is null or empty, nothing is decrypted and an empty list
                        // is emitted, which makes contactsEmpty true.
                        val contacts = response.body()?.data?.contacts
                        if (!contacts.isNullOrEmpty()) {
                            // The whole payload is decrypted into a JSON array first; then each
                            // name is Base64-decoded on its own.
                            val json = ContactsCryptoHelper.decryptResponse(contacts)
                            val contactInfoList = JSON.parseArray(json, ContactInfo::class.java)
                            for (contact in contactInfoList) {
                                // Null names stay null because run is only reached through the
                                // safe call.
                                contact.name = contact.name?.run {
                                    ContactsCryptoHelper.base64Decode(this)
                                }
                            }
                            infos.addAll(contactInfoList)
                        }
                    } catch (e: Exception) {
                        // Contacts that cannot be decoded fail the load
                        emitter.onError(e)
                        return
                    }
                    emitter.onNext(infos)
                    emitter.onComplete()
                }

                override fun onFail(errorCode: Int, e: Throwable) {
                    if (emitter.isDisposed) {
                        return
                    }
                    emitter.onError(e)
                }
            })
        }.subscribeOn(Schedulers.io())
    }

    // Fills in the mirror permissions of the user's own mirror devices before passing the info on
    fun withMirrorPermissions(phoneDataObservable: Observable<UserPhoneDataInfo>): Observable<UserPhoneDataInfo> {
        // concatMap handles each emitted UserPhoneDataInfo in order and waits for its permission
        // request before moving to the next one.
        return phoneDataObservable.concatMap { userPhoneDataInfo ->
            ObservableSource<UserPhoneDataInfo> { observer ->
                val devices = userPhoneDataInfo.device?.filter { ContactUtils.isMirrorDevice(it) && it.isOwner }
                        ?: emptyList()
                // With no such devices, the info passes through unchanged and no permission
                // request is made.
                if (devices.isEmpty()) {
                    observer.onNext(userPhoneDataInfo)
                    observer.onComplete()
                } else {
                    // A null duSn is sent as an empty uid.
                    ContactsNetworkApi.getMirrorPermission(devices.map { DeviceUid(it.duSn ?: "") },
                        object : ResponseCallback2<GatewayResp> {
                            override fun onSuccess(response: Response2<GatewayResp>) {
                                val result = GatewayHelper.parseResponse(response.body(), MirrorPermissionResult::class.java)
                                result?.apply {
                                    // Every device is matched against every permission entry by
                                    // duSn == uid, not just the queried ones, and matched devices
                                    // are changed in place on the same objects that are emitted
                                    // next.
                                    userPhoneDataInfo.device?.forEach { device ->
                                        this.permissionList.forEach {
                                            if (device.duSn == it.uid) {
                                                device.isMirrorVip = it.isMirrorVip
                                                device.isAllowed = it.isAllowed
                                            }
                                        }
                                    }
                                    observer.onNext(userPhoneDataInfo)
                                    observer.onComplete()
                                } ?: observer.onError(IllegalStateException("Mirror permission response could not be parsed"))
                            }

                            override fun onFail(code: Int, e: Throwable) {
                                observer.onError(e)
                            }
                        })
                }
            }
        }
    }

    /**
     * Disposing cancels pending zip and banner subscriptions; unregistering stops further change
     * events from reaching this cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Events are delivered on the main thread, and passing true keeps loadingState unchanged
     * during the reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactsListChangedEvent(event: ContactsChangedEvent) {
        Logger2.tag("contacts_tag").info("ContactsListChangedEvent")
        loadData(true)
    }
}
