/*
 * Resolves a dialed number to a call target and reports through dialReady whether the call may go
 * ahead. search clears the previous target and runs a blocking lookup on the IO thread. A valid
 * phone number is looked up as a user; any other number is looked up as a circle, whose type picks
 * the call mode and the tag kept in the third slot. On success the result is stored in triple for
 * getSearchResult and passed to checkMirrorVip. There, tag 1501 needs a mirror permission request
 * accepted by MirrorCallGuard, while other tags are ready at once. Callers read the result once
 * dialReady is set and then call onSearchResultConsumed.
 */
package com.baidu.duer.superapp.contacts.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import member.CircleProvider
import member.isCircleTypeSix
import member.isCircleTypeThree
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.contacts.api.DeviceUid
import com.baidu.duer.superapp.contacts.api.MirrorPermissionResult
import com.baidu.duer.superapp.core.gateway.GatewayResp
import com.obvovik.open.call.RtcCallMode
import app.util3.ContactUtils
import app.util3.MirrorCallGuard
import videocall.contacts.ContactsNetworkApi
import app.call2.queryDeviceInfo
import app.gateway.GatewayHelper
import io.reactivex.disposables.CompositeDisposable
import http.Response2
import http.ResponseCallback2
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ContactsDialViewModel : ViewModel() {

    /**
     * True when the stored target may be dialed, false when the lookup or permission check fails,
     * and null after the result is consumed; written with postValue so network callbacks can set
     * it.
     */
    val dialReady = MutableLiveData<Boolean>()

    /**
     * Holds the target id, the call mode and the tag; null from the start of each search until a
     * lookup succeeds.
     */
    private var triple: Triple<String, RtcCallMode, Int>? = null

    private val disposables = CompositeDisposable()

    /**
     * A null triple posts nothing, so dialReady keeps its previous value.
     */
    fun checkMirrorVip(triple: Triple<String, RtcCallMode, Int>?) {
        if (triple != null) {
            // Only results tagged 1501, which come from circle type six, go through the permission
            // request.
            if (triple.third == 1501) {
                ContactsNetworkApi.getMirrorPermission(listOf(
                    DeviceUid(triple.first)), object : ResponseCallback2<GatewayResp> {
                    override fun onSuccess(response: Response2<GatewayResp>) {
                        GatewayHelper.parseResponse(response.body(),
                            MirrorPermissionResult::class.java)?.let { mirrorResult ->
                            if (mirrorResult.permissionList.isEmpty()) dialReady.postValue(false)
                            mirrorResult.permissionList.forEach { it ->
                                MirrorCallGuard.guardMirrorAccess(it) {
                                    dialReady.postValue(true)
                                }
                            }
                        } ?: dialReady.postValue(false)
                    }
                    override fun onFail(code: Int, e: Throwable) {
                        dialReady.postValue(false)
                    }
                })
            } else {
                // Tags other than 1501 need no network call.
                dialReady.postValue(true)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun search(number: String) {
        // Cleared first so that getSearchResult returns null while the search runs and after it
        // fails.
        triple = null
        val search = createSearchObservable(number)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                triple = result
                checkMirrorVip(result)
            }, {
                // A failed lookup reports false and leaves triple null.
                dialReady.postValue(false)
            })
        disposables.add(search)
    }

    fun createSearchObservable(number: String): Observable<Triple<String, RtcCallMode, Int>> {
        return Observable.create { emitter ->
            var result: Triple<String, RtcCallMode, Int>? = null
            val circleProvider = Skeleton.getInstance()
                .generateServiceInstance<CircleProvider>(CircleProvider::class.java)
            // Phone numbers are looked up as users and always give an audio-video call with tag 0.
            if (ContactUtils.isValidPhoneNumber(number)) {
                // If the CircleProvider service is not available, the result stays null and the
                // search ends in an error.
                val userProfile = if (circleProvider == null) null
                else circleProvider.searchUserWithPhoneSync(number)
                if (userProfile != null && userProfile.uid != null) {
                    //手机号只进行视频拨号
                    result = Triple(
                        userProfile.uid!!,
                        RtcCallMode.CallMode_AudioVideo,
                        0
                    )
                }
            } else {
                val circleInfo = if (circleProvider == null) null
                else circleProvider.searchCircleWithNumberSync(number)
                if (circleInfo != null && circleInfo.callUrl != null) {
                    // Called with the call URL before the type checks; its return value is not
                    // used here.
                    queryDeviceInfo(circleInfo.callUrl!!)
                    // Type three gives an audio-only call tagged 3, type six an audio-video call
                    // tagged 1501, and any other type an audio-video call tagged 0.
                    if (circleInfo.isCircleTypeThree()) {
                        //音频拨号
                        result = Triple(
                            circleInfo.callUrl!!,
                            RtcCallMode.CallMode_AudioOnly,
                            3
                        )
                    } else if (circleInfo.isCircleTypeSix()) {
                        //mirror设备，视频拨号
                        result = Triple(
                            circleInfo.callUrl!!,
                            RtcCallMode.CallMode_AudioVideo,
                            1501
                        )
                    } else {
                        //其他类型设备，视频拨号
                        result = Triple(
                            circleInfo.callUrl!!,
                            RtcCallMode.CallMode_AudioVideo,
                            0
                        )
                    }
                }
            }
            // If the subscriber was disposed during the blocking lookups, nothing is emitted.
            if (emitter.isDisposed) {

                return@create
            }
            // No provider, no match, or a null uid or call URL all leave result null and produce
            // an error.
            if (result == null) {
                emitter.onError(Exception("search error"))
            } else {
                emitter.onNext(result)
                emitter.onComplete()
            }
        }
    }

    fun getSearchResult() = triple

    fun onSearchResultConsumed() {
        // Uses setValue, so it must be called on the main thread; clearing the flag stops a
        // re-attached observer from starting the dial again.
        dialReady.value = null
    }
}
