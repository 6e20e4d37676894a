/*
 * Looks up a circle by a number and pairs the result with any locally stored device for this view
 * model's circle. search() drops any earlier subscription, sets loadingState to LOADING and runs
 * createSearchObservable on an I/O thread. That observable queries the network, parses the reply
 * into CircleSearchInfo, asks DeviceRepository for the returned userDeviceId and emits one
 * DeviceSearchResult. On success the result is stored in deviceSearchResult before
 * isSearchResultPrepared is posted true; on error the flag is posted false. Observers read the
 * result when the flag turns true, then call onSearchResultConsumed.
 */
package com.baidu.duer.superapp.member.viewmodel.invite

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.gateway.GatewayHelper

import com.baidu.duer.superapp.member.api.CircleNetworkApi
import com.baidu.duer.superapp.member.api.DeviceSearchResult
import com.baidu.duer.superapp.member.data.CircleDatabase
import com.baidu.duer.superapp.member.data.DeviceRepository
import com.baidu.duer.superapp.member.utilities.LoadingState
import com.baidu.duer.superapp.service.member.CircleSearchInfo

import io.reactivex.ObservableEmitter
import io.reactivex.Observable

import io.reactivex.schedulers.Schedulers

import io.reactivex.disposables.CompositeDisposable

class CircleSearchDeviceViewModel constructor(application: Application, val circleId: Long) : AndroidViewModel(application) {
    /**
     * Assigned in the background subscriber before the flag is posted; reset to null at the start
     * of every search.
     */
    var deviceSearchResult: DeviceSearchResult? = null
        private set
    /**
     * True after a successful search, false after a failed one, and null once
     * onSearchResultConsumed runs.
     */
    val isSearchResultPrepared = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<LoadingState>()
    private val compositeDisposable = CompositeDisposable()
    private val deviceRepository: DeviceRepository

    init {
        val deviceDao = CircleDatabase.getInstance(application).deviceDao()
        val circleDeviceJoinDao = CircleDatabase.getInstance(application).circleDeviceJoinDao()
        deviceRepository = DeviceRepository.getInstance(deviceDao, circleDeviceJoinDao)
    }

    fun search(number: String) {
        deviceSearchResult = null
        // Clearing disposes a search still in flight, so a slow older response cannot overwrite
        // this one.
        compositeDisposable.clear()
        // Uses value, so search() must be called on the main thread; the callbacks run on an I/O
        // thread and use postValue.
        loadingState.value = LoadingState.LOADING
        val disposable = createSearchObservable(number)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ deviceSearchResult: DeviceSearchResult? ->
                    this.deviceSearchResult = deviceSearchResult
                    // Both outcomes reset loadingState to NONE, so the loading indicator ends
                    // either way.
                    loadingState.postValue(LoadingState.NONE)
                    isSearchResultPrepared.postValue(true)
                }) { e: Throwable? ->
                    loadingState.postValue(LoadingState.NONE)
                    isSearchResultPrepared.postValue(false)
                }
        compositeDisposable.add(disposable)
    }

    private fun createSearchObservable(number: String): Observable<DeviceSearchResult> {
        return Observable.create { emitter: ObservableEmitter<DeviceSearchResult> ->
            val gatewayResp = CircleNetworkApi.searchCircleWithNumberSync(number)
            val circleSearchInfo = gatewayResp?.let { GatewayHelper.parseResponse(it, CircleSearchInfo::class.java) }
            // A null gateway response and one that does not parse into CircleSearchInfo produce
            // the same error.
            if (circleSearchInfo == null) {
                // Skips emitting when the search was cleared during the blocking network call.
                if (emitter.isDisposed) {
                    return@create
                }
                emitter.onError(Exception("search circle error"))
            } else {
                // Runs on the I/O thread and matches the server's userDeviceId against devices
                // stored for circleId.
                val searchDevice = deviceRepository.getDeviceWithUserDeviceId(circleId, circleSearchInfo.userDeviceId)
                if (emitter.isDisposed) {
                    return@create
                }
                val deviceSearchResult = DeviceSearchResult()
                deviceSearchResult.device = searchDevice
                deviceSearchResult.circleInfo = circleSearchInfo
                emitter.onNext(deviceSearchResult)
                emitter.onComplete()
            }
        }
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Uses value (main thread), so an observer that re-attaches does not receive the old true or
     * false again.
     */
    fun onSearchResultConsumed() {
        isSearchResultPrepared.value = null
    }

    /**
     * Supplies circleId, and returns a CircleSearchDeviceViewModel whatever modelClass is
     * requested.
     */
    class CircleSearchDeviceViewModelFactory constructor(val application: Application, val circleId: Long) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CircleSearchDeviceViewModel(application, circleId) as T
        }

    }
}
