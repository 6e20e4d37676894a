/*
 * Keeps the call history: a Record is built from an RtcCallIntent when a call rings or is missed,
 * then updated in place when the call is answered, rejected or hung up. New records get the peer's
 * contact or device details on an io thread and are inserted through ContactProviderService on the
 * main thread, so the insert lands some time after saveRingingCall or saveMissedCall returns. The
 * update methods run synchronously on the caller's thread, find the stored record by uid plus
 * callIndex widened to Long, and do nothing when no record matches.
 */
package app.call2

import android.content.Context
import com.baidu.android.skeleton.Skeleton
import com.baidu.duer.superapp.core.device.DeviceConnectionManager
import com.baidu.duer.superapp.service.contact.Record
import com.obvovik.open.call.RtcCallIntent
import com.obvovik.open.call.RtcCallMode
import app.contacts.service.ContactProviderService
import logging.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

const val CALL_RECORD_TAG = "CallRecordHelper"

object CallRecordHelper {

/**
 * Sets the fields every new record shares; callMode is stored as 1 for audio-video and 2 for
 * audio-only, direction as 1 incoming and 2 outgoing, and both stay null for any other enum value.
 * Callers must already have checked that peerUri.uid is non-empty.
 */
private fun buildCallRecord(callIntent: RtcCallIntent) = Record(callIntent.peerUri.uid).apply {
    callIndex = callIntent.callIndex.toLong()
    callMode = when (callIntent.callMode) {
        RtcCallMode.CallMode_AudioVideo -> 1
        RtcCallMode.CallMode_AudioOnly -> 2
        else -> null
    }
    direction = when (callIntent.direction) {
        RtcCallIntent.Direction.INCOMING -> 1
        RtcCallIntent.Direction.OUTGOING -> 2
        else -> null
    }
    peerName = callIntent.peerName
}

/**
 * 被叫呼叫未应答
 */
fun saveMissedCall(context: Context, callIntent: RtcCallIntent) {
    // A null or empty peer uid means no record is saved.
    if (callIntent.peerUri?.uid.isNullOrEmpty()) {
        return
    }
    buildCallRecord(callIntent).apply {
        // The status written here is 5; the other writers use 1 when ringing, 2 when answered, and
        // 3 or 4 when rejected.
        status = 5
        ringingTime = System.currentTimeMillis()
        saveRecord(context, this)
    }
}

/**
 * 呼入呼出时存储
 */
@JvmStatic fun saveRingingCall(context: Context, callIntent: RtcCallIntent) {
    if (callIntent.peerUri?.uid.isNullOrEmpty()) {
        return
    }
    buildCallRecord(callIntent).apply {
        status = 1
        // The ringing time is read on the caller's thread, before the asynchronous enrichment
        // starts.
        ringingTime = System.currentTimeMillis()

        saveRecord(context, this)
    }
}

/**
 * 存储通话记录
 * @param record Record
 */
private fun saveRecord(context: Context, record: Record) {
    // If the lookup inside map throws, the error handler only logs it and the record is never
    // inserted.
    val service = Skeleton.getInstance().generateServiceInstance(ContactProviderService::class.java)
    Observable.just(record)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map { newRecord: Record -> fillContactInfo(service, record, newRecord) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ newRecord: Record -> persistRecord(service, context, newRecord) }) { throwable: Throwable -> logSaveError(record, throwable) }
}

/**
 * Both record arguments are the same object here, because map receives the record given to
 * Observable.just. Contact data takes priority, and the gateway device query runs only when the
 * peer is not a contact; if both miss, the record keeps just the buildCallRecord fields. A HARD
 * device typed general_speak or general_clock gives deviceType 3, general_mirror gives 4, other
 * HARD devices give 2, and anything else gives 1.
 */
private fun fillContactInfo(service: ContactProviderService, originalRecord: Record, newRecord: Record): Record {
    val contactInfo = service.findRtcContactInfo(originalRecord.uid)
    if (contactInfo != null) {
        newRecord.contactUniqueId = contactInfo.uniqueId
        newRecord.displayName = contactInfo.name
        newRecord.displayAvatar = contactInfo.avatar
        newRecord.displayNumber = contactInfo.number
        if (contactInfo.deviceType == "HARD") {
            if (DeviceConnectionManager.getInstance().getDeviceTypeName(contactInfo.clientId) == "general_speak"
                || DeviceConnectionManager.getInstance().getDeviceTypeName(contactInfo.clientId) == "general_clock"
            ) {
                newRecord.deviceType = 3
            } else if (DeviceConnectionManager.getInstance().getDeviceTypeName(contactInfo.clientId) == "general_mirror") {
                newRecord.deviceType = 4
            } else {
                newRecord.deviceType = 2
            }
            newRecord.deviceClientId = contactInfo.clientId
        } else {
            newRecord.deviceType = 1
        }
    } else {
        // This gateway call blocks, which is why enrichment runs on Schedulers.io.
        val getDeviceInfo = queryDeviceInfo(originalRecord.uid)
        // This path fills only name and avatar, so contactUniqueId and displayNumber stay unset.
        if (getDeviceInfo != null) {
            newRecord.displayName = getDeviceInfo.name
            newRecord.displayAvatar = getDeviceInfo.avatar
            if (getDeviceInfo.deviceType == "HARD") {
                if (DeviceConnectionManager.getInstance().getDeviceTypeName(getDeviceInfo.clientId) == "general_speak"
                    || DeviceConnectionManager.getInstance().getDeviceTypeName(getDeviceInfo.clientId) == "general_clock"
                ) {
                    newRecord.deviceType = 3
                } else if (DeviceConnectionManager.getInstance().getDeviceTypeName(getDeviceInfo.clientId) == "general_mirror") {
                    newRecord.deviceType = 4
                } else {
                    newRecord.deviceType = 2
                }
                newRecord.deviceClientId = getDeviceInfo.clientId
            } else {
                newRecord.deviceType = 1
            }
        }
    }
    return newRecord
}

private fun persistRecord(service: ContactProviderService, context: Context, newRecord: Record) {
    service.insertRecord(context, newRecord)
}

private fun logSaveError(originalRecord: Record, throwable: Throwable) {
    Logger.withTag(CALL_RECORD_TAG).error("save record error:$originalRecord", throwable)
}

/**
 * 挂断电话更新电话挂断时间
 *
 * @param context Context
 */
@JvmStatic fun hangUpCall(context: Context, callIntent: RtcCallIntent) {
    // A null peerUri or uid makes this a no-op.
    callIntent.peerUri?.uid?.let { markHungUp(context, it, callIntent.callIndex) }
}


@JvmStatic fun markHungUp(context: Context, uid: String, callIndex: Int) {
    val service = Skeleton.getInstance().generateServiceInstance(ContactProviderService::class.java)
    // Only the hang-up time is stamped; the record's status is left as it was.
    val ringingRecord = service.findEndedRecord(context, uid, callIndex.toLong())
    if (ringingRecord != null) {
        ringingRecord.hungUpTime = System.currentTimeMillis()
        service.updateRecord(context, ringingRecord)
    }
}

/**
 * 通话接通更新电话接通时间
 *
 * @param context Context
 */
@JvmStatic fun answerCall(context: Context, callIntent: RtcCallIntent) {
    callIntent.peerUri?.uid?.let { markOffHook(context, it, callIntent.callIndex) }
}

@JvmStatic fun markOffHook(context: Context, uid: String, callIndex: Int) {
    val service = Skeleton.getInstance().generateServiceInstance(ContactProviderService::class.java)
    val record = service.findActiveRecord(context, uid, callIndex.toLong())
    if (record != null) {
        record.status = 2
        record.offHookTime = System.currentTimeMillis()
        service.updateRecord(context, record)
    }
}

@JvmStatic fun markCallRejected(context: Context, callIntent: RtcCallIntent, isManual: Boolean = true) {
    if (callIntent.peerUri?.uid.isNullOrEmpty()) {
        return
    }
    val service = Skeleton.getInstance().generateServiceInstance(ContactProviderService::class.java)
    val record = service.findActiveRecord(context, callIntent.peerUri.uid, callIntent.callIndex.toLong())

    if (record != null) {
        // isManual defaults to true, so a Kotlin caller that omits it records status 3, while
        // passing false records 4.
        val status = if (isManual) 3 else 4
        record.status = status
        service.updateRecord(context, record)
    }
}
}
