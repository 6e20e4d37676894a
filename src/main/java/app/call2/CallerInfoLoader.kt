/*
 * Resolves a caller's display details from a uid and delivers them to an HttpCallback2 on the main
 * thread. loadCallerInfo wraps emitCallerInfo in an Observable that runs on an io thread. It
 * prefers the contact record, falls back to a blocking gateway device query, and signals an error
 * when both lookups miss. Both paths fill a CallerInfoPayload the same way and choose the avatar
 * by device type.
 */
package app.call2

import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.rtc.bean.payload.CallerInfoPayload
import app.contacts.service.ContactProviderService
import logging.Logger
import http.HttpCallback2
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

const val CALLER_INFO_TAG = "CallerInfoLoader"

object CallerInfoLoader {

/**
 * Each emission first checks isDisposed, so nothing is sent after the subscriber has disposed; a
 * successful path emits one payload and then completes.
 */
private fun emitCallerInfo(uid: String, emitter: ObservableEmitter<CallerInfoPayload>) {
    val service = Skeleton.getInstance().generateServiceInstance(ContactProviderService::class.java)
    val contactInfo = service.findRtcContactInfo(uid)
    if (contactInfo == null) {
        // 当被叫税冠里面没有改联系人时
        val deviceInfo = queryDeviceInfo(uid)
        deviceInfo ?: run {
            // On failure the callback's onFail is called with -1.
            if (!emitter.isDisposed) emitter.onError(Exception("get rtcContactInfo error"))
            return
        }
        val payload = CallerInfoPayload(uid).apply {
            name = deviceInfo.name
            clientId = deviceInfo.clientId
            cuid = deviceInfo.cuid
            // For a HARD device typed general_speak or general_clock, the avatar comes from the
            // matching supported item's client image; otherwise the device's own avatar is used. A
            // deviceType other than HARD or SOFT leaves both avatar and deviceType unset.
            when (deviceInfo.deviceType) {
                "HARD" -> {
                    avatar = if (isGeneralSpeakOrClock(deviceInfo.clientId)) {
                        getClientImage(deviceInfo.clientId)
                    } else {
                        deviceInfo.avatar
                    }
                    deviceType = CallerInfoPayload.DeviceType.HARD.name
                }
                "SOFT" -> {
                    avatar = deviceInfo.avatar
                    deviceType = CallerInfoPayload.DeviceType.SOFT.name
                }
                else -> {

                }
            }
        }
        if (!emitter.isDisposed) {
            emitter.onNext(payload)
            emitter.onComplete()
        }
    } else {
        val payload = CallerInfoPayload(uid).apply {
            name = contactInfo.name
            when (contactInfo.deviceType) {
                "HARD" -> {
                    avatar = if (isGeneralSpeakOrClock(contactInfo.clientId)) {
                        getClientImage(contactInfo.clientId)
                    } else {
                        contactInfo.avatar
                    }
                    deviceType = CallerInfoPayload.DeviceType.HARD.name
                }
                "SOFT" -> {
                    avatar = contactInfo.avatar
                    deviceType = CallerInfoPayload.DeviceType.SOFT.name
                }
                else -> {

                }
            }
            clientId = contactInfo.clientId
            cuid = contactInfo.cuid
        }
        if (!emitter.isDisposed) {
            emitter.onNext(payload)
            emitter.onComplete()
        }
    }
}

/**
 * Returns null when no supported item matches the clientId.
 */
fun getClientImage(clientId: String?): String? {
    val suportItem = DeviceConnectionManager.getInstance().findSupportedItemByClient(clientId)
    return suportItem?.clientImage
}

fun isGeneralSpeakOrClock(clientId: String?): Boolean = DeviceConnectionManager.getInstance().getDeviceTypeName(clientId) == "general_speak"
        || DeviceConnectionManager.getInstance().getDeviceTypeName(clientId) == "general_clock"

@JvmStatic fun loadCallerInfo(uid: String?, httpCallback: HttpCallback2<CallerInfoPayload>?) {
    // A null uid returns without invoking the callback at all.
    if (uid == null) {
        return
    }
    // A null callback silently drops the result; a throwable with no message is reported with an
    // empty string.
    createCallerInfoObservable(uid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ notifySuccess(httpCallback, it) }) { logLoadError(it); httpCallback?.onFail(-1, it.message ?: "") }
}

private fun createCallerInfoObservable(uid: String): Observable<CallerInfoPayload> = Observable.create { emitCallerInfo(uid, it) }

private fun notifySuccess(httpCallback: HttpCallback2<CallerInfoPayload>?, payload: CallerInfoPayload) {
    httpCallback?.onSuccess(payload)
}

private fun logLoadError(throwable: Throwable) {
    Logger.withTag(CALLER_INFO_TAG).error("loadCallerInfo error")
}
}
