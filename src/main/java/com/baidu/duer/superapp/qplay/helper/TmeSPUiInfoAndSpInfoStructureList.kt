/*
 * Bundles a platform UI info object with its list of SpInfoStructure entries so that both can be
 * written to and rebuilt from a single Parcel. writeToParcel writes the UI info first and then the
 * typed list, and the Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.baidu.duer.superapp.qplay.helper

import android.os.Parcel
import android.os.Parcelable
import com.baidu.duer.superapp.qplay.bean.AlraViaConfig.ITmeSPUiInfo

class TmeSPUiInfoAndSpInfoStructureList(
    val uiInfo: ITmeSPUiInfo,
    val spInfoStructureList: List<SpInfoStructure>
    ) : Parcelable {
    /**
     * Reads the UI info with the ITmeSPUiInfo class loader; the !! throws if a null was written in
     * its place.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<ITmeSPUiInfo>(ITmeSPUiInfo::class.java.classLoader)!!,
        parcel.createTypedArrayList(SpInfoStructure.CREATOR) as List<SpInfoStructure>
    ) {
    }

    /**
     * The write order must mirror the read order in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uiInfo, flags)
        parcel.writeTypedList(spInfoStructureList)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR becomes the static field that Android's Parcelable
     * mechanism looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<TmeSPUiInfoAndSpInfoStructureList> {
        override fun createFromParcel(parcel: Parcel): TmeSPUiInfoAndSpInfoStructureList {
            return TmeSPUiInfoAndSpInfoStructureList(parcel)
        }

        override fun newArray(size: Int): Array<TmeSPUiInfoAndSpInfoStructureList?> {
            return arrayOfNulls(size)
        }
    }


}
