/*
 * Parcelable record that MMKV keeps for each URL hash: the Aria task id and, once the download
 * completes, the file's MD5, absolute path and file URL. MMKV stores it through writeToParcel and
 * rebuilds it through the Parcel constructor, so both must keep the same field order.
 */
package com.baidu.duer.superapp.audio.immsersion

import android.os.Parcel
import android.os.Parcelable

class ImmersionResourceState() : Parcelable {
    /**
     * Defaults to 0; startDownload and onTaskComplete set it to the Aria task id.
     */
    var downloadTaskId : Long = 0
    /**
     * Null in placeholder records; onTaskComplete fills this field, filePath and fileUrl together.
     */
    var fileMd5 : String? = null
    var filePath : String?= null
    var fileUrl : String? = null

    constructor(parcel: Parcel) : this() {
        downloadTaskId = parcel.readLong()
        fileMd5 = parcel.readString()
        filePath = parcel.readString()
        fileUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(downloadTaskId)
        parcel.writeString(fileMd5)
        parcel.writeString(filePath)
        parcel.writeString(fileUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImmersionResourceState> {

        override fun createFromParcel(parcel: Parcel): ImmersionResourceState {
            return ImmersionResourceState(parcel)
        }

        override fun newArray(size: Int): Array<ImmersionResourceState?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "ImmersionResourceState(downloadTaskId=$downloadTaskId, fileMd5=$fileMd5, filePath=$filePath, fileUrl=$fileUrl)"
    }

}
