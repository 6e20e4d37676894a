/*
 * Holds an sp code, a status and an installed flag, and converts them to a JSONObject or to a
 * Parcel. writeToParcel writes sp, then status, then installed as one byte. The Parcel
 * constructor, used by CREATOR, reads them back in that same order, so the two must change
 * together.
 */
package com.baidu.duer.superapp.qplay.helper

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class SpInfoStructure(val sp: String, val status: String, val installed: Boolean = false) : Parcelable {
    fun toJSONObject(): JSONObject {
        return JSONObject().apply {
            put("sp", sp)
            put("status", status)
            put("installed", installed)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(sp)
            writeString(status)
            writeByte(if (installed) 1.toByte() else 0.toByte())
        }
    }

    companion object {
        @JvmField
        val CREATOR = SpInfoCreator()
    }

    /**
     * The non-null assertions throw if either string was written as null. Any nonzero byte reads
     * back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    )

    class SpInfoCreator : Parcelable.Creator<SpInfoStructure> {
        override fun createFromParcel(parcel: Parcel): SpInfoStructure {
            return SpInfoStructure(parcel)
        }

        override fun newArray(size: Int): Array<SpInfoStructure?> {
            return arrayOfNulls(size)
        }
    }
}
