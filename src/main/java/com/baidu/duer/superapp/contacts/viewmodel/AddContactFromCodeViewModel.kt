/*
 * Looks up a circle by a number, then lets the screen add it as a contact or apply to join it. On
 * construction it starts a background search whose result lands in searchResult and
 * isSearchResultPrepared on the main thread, and it fetches a common config whose join switch is
 * posted to applyJoinSwitch. addContact and joinCircle use searchResult only for the nickname in
 * toasts and the circle to refresh, so they can run before the search ends. All Rx subscriptions
 * share one CompositeDisposable that onCleared disposes.
 */
package com.baidu.duer.superapp.contacts.viewmodel

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import member.CircleProvider
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.contacts.ContactsHelper
import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.data.ContactsDatabase
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.core.device.bean.GeneralDevice
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.baidu.duer.superapp.rtc.api.CommonConfig
import com.baidu.duer.superapp.service.member.CircleSearchInfo
import app.videocall.getCommonConfig
import app.contacts.local.ContactRepository
import app.gateway.GatewayHelper
import http.Response2
import http.ResponseCallback2
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import util.ToastUtil.showShortToast

class AddContactFromCodeViewModel(application: Application, val number: String) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()
    /**
     * Set only by the search in init. It stays null if the search fails or has not finished, and
     * toasts then format the name as "null".
     */
    var searchResult: CircleSearchInfo? = null
        private set
    /**
     * Application context for strings and toasts, so callbacks that finish after the screen closes
     * still have a valid context.
     */
    val context: Context = BaseApplication.getApplication()

    /**
     * Becomes true once the search emits a result and false on an error; it has no value before
     * either happens.
     */
    val isSearchResultPrepared = MutableLiveData<Boolean>()
    val applyJoinSwitch = MutableLiveData<Boolean>()

    init {
        disposables.add(createSearchObservable(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    searchResult = it
                    isSearchResultPrepared.value = true
                }) {
                    isSearchResultPrepared.value = false
                })
        getCommonConfig(object : ResponseCallback2<GatewayResp> {
            override fun onSuccess(response: Response2<GatewayResp>) {
                GatewayHelper.parseResponse(response.data, CommonConfig::class.java)?.apply {
                    // postValue lets this be set from whatever thread runs the callback.
                    applyJoinSwitch.postValue(this.applyJoinFamilyCircleSwitch)
                }
            }
            // A failed config fetch leaves applyJoinSwitch without a value, so its observers are
            // never called.
            override fun onFail(code: Int, e: Throwable?) {}
        })
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun createSearchObservable(number: String): Observable<CircleSearchInfo> {
        return Observable.create { emitCircleSearch(number, it) }
    }

    fun addContact(needToast: Boolean) {
        Logger.tag("contacts_tag").info("addContact invoked, needToast:$needToast")
        // The database lookup runs on the calling thread before a branch is chosen; only the add
        // request itself goes to the io scheduler.
        val isAdded = isContactAdded(this)
        if (isAdded) {
            Logger.tag("contacts_tag").info("addContact isAdded: true")
            if (needToast) {
                context.apply {
                    showShortToast(this, String.format(getString(R.string.contacts_code_add_added_format, searchResult?.nickName)))
                }
            }
        } else {
            Logger.tag("contacts_tag").info("addContact isAdded: false")
            // An empty nickname is sent if the search has no result yet.
            disposables.add(createJoinCircleObservable(searchResult?.nickName ?: "", number)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        onJoinCircleResult(needToast, this, it)
                    }, {
                        onJoinCircleError(needToast, this, it)
                    }))
        }
    }

    fun createJoinCircleObservable(nickName: String, duerNumber: String): Observable<Pair<Int?, String?>> {
        return Observable.create { emitAddContact(nickName, duerNumber, it) }
    }

    fun joinCircle() {
        Logger.tag("contacts_tag").info("joinCircle invoked")
        // No join request is sent if the number belongs to a device the connection manager already
        // lists.
        val isJoined = isDeviceJoined(number)
        if (isJoined) {
            Logger.tag("contacts_tag").info("joinCircle isJoined: true")
            context.apply {
                showShortToast(this, String.format(getString(R.string.contacts_code_add_joined_format, searchResult?.nickName)))
            }
        } else {
            Logger.tag("contacts_tag").info("joinCircle isJoined: false")
            // The result callback goes to onApplyJoinResult, which moves the toast onto the main
            // thread.
            Skeleton.getInstance().generateServiceInstance<CircleProvider>(CircleProvider::class.java).applyJoinCircle(number) {
                success: Boolean, msg: String?, code: Int, detail: String? ->
                onApplyJoinResult(this, success, msg, code, detail)
            }
        }
    }

    class AddContactFromCodeViewModelFactory(val application: Application, val number: String) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds this ViewModel and casts it to T, whatever modelClass is requested.
            return AddContactFromCodeViewModel(application, number) as T
        }
    }

    companion object {

        // a stored contact only counts as added when it is not a circle contact
        private fun isContactAdded(model: AddContactFromCodeViewModel): Boolean {
            val database = ContactsDatabase.getDatabase(BaseApplication.getApplication())
            val contact = ContactRepository(database.contactDao()).findByDeviceNumber(model.number)
            // Because of the != true check, a stored contact whose deviceContact or isFromCircle
            // is null still counts as added.
            return contact != null && contact.deviceContact?.isFromCircle != true
        }

        private fun emitAddContact(nickName: String, duerNumber: String, it: ObservableEmitter<Pair<Int?, String?>>) {
            // This blocks on the io thread. A null result becomes an error, so subscribers get
            // either one Pair followed by completion, or one error.
            val result = ContactsHelper.addContact(nickName, null, duerNumber, null, true)
            // Once the subscription is disposed, for example after onCleared, the result is
            // dropped instead of emitted.
            if (it.isDisposed) {
                return
            }
            result?.let { success ->
                it.onNext(success)
                it.onComplete()
            } ?: let { _ ->
                it.onError(Exception("Add contact error"))
            }
        }

        private fun onJoinCircleResult(needToast: Boolean, it: AddContactFromCodeViewModel, pair: Pair<Int?, String?>) {
            // Only a first value of exactly 0 counts as success. For example, Pair(0, "x") shows
            // the success toast and refreshes members, while Pair(null, "x") or Pair(3, "x") shows
            // the failure toast.
            if (pair.first != 0) {
                if (needToast) {
                    showShortToast(it.context, R.string.contacts_code_add_add_failed)
                }
            } else {
                if (needToast) {
                    it.context.apply {
                        showShortToast(this, String.format(getString(R.string.contacts_code_add_add_success_format, it.searchResult?.nickName)))
                    }
                }
                // The member list is refreshed only when a search result exists to give the circle
                // id.
                it.searchResult?.let { circle -> Skeleton.getInstance().generateServiceInstance(CircleProvider::class.java)?.refreshMemberList(circle.circleId) }
            }
        }

        /**
         * The throwable is not inspected, so an error shows the same toast as a non-zero result
         * code.
         */
        private fun onJoinCircleError(needToast: Boolean, it: AddContactFromCodeViewModel, throwable: Throwable) {
            if (needToast) {
                showShortToast(it.context, R.string.contacts_code_add_add_failed)
            }
        }

        private fun emitCircleSearch(number: String, it: ObservableEmitter<CircleSearchInfo>) {
            // A missing provider and a null search result both end in onError, which sets
            // isSearchResultPrepared to false.
            val result = Skeleton.getInstance().generateServiceInstance<CircleProvider>(CircleProvider::class.java)?.searchCircleWithNumberSync(number)
            if (it.isDisposed) {
                return
            }
            result?.let { circle ->
                it.onNext(circle)
                it.onComplete()
            } ?: let { _ ->
                it.onError(Exception("search error"))
            }
        }

        private fun isDeviceJoined(number: String): Boolean {
            val deviceNumbers = mutableListOf<String>()
            // Only GeneralDevice entries with a non-null duer number are collected from the copied
            // device list; all other devices are skipped.
            DeviceConnectionManager.getInstance().deviceListCopy.forEach {
                if (it is GeneralDevice) {
                    it.getDuerNumber()?.let {
                        number ->
                        deviceNumbers.add(number)
                    }
                }
            }
            return deviceNumbers.contains(number)
        }

        private fun showJoinResultToast(success: Boolean, it: AddContactFromCodeViewModel) {
            if (success) {
                showShortToast(it.context, R.string.contacts_code_add_apply_join_success)
            } else {
                showShortToast(it.context, R.string.contacts_code_add_apply_join_failed)
            }
        }

        private fun onApplyJoinResult(it: AddContactFromCodeViewModel, success: Boolean, msg: String?, code: Int, detail: String?) {
            // The main-looper Handler makes the toast run on the main thread, whatever thread
            // delivers the join result.
            Handler(Looper.getMainLooper()).post {
                showJoinResultToast(success, it)
            }
        }
    }
}
