/*
 * Parcelable extras carried in an Intent or Bundle under INTENT_KEY_EXTRA_INFO. ExtraInfoBuilder
 * creates an instance holding one Info, keyed by the builder's infoKey and given a fresh random
 * traceId. ExtraInfoCreator rebuilds an instance from a Parcel and also looks one up from an
 * Intent or Bundle. The fields must be written and read in the same order: front, infoMap, then
 * path.
 */
package com.baidu.duer.superapp.core.bean

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import java.util.UUID

/**
 * 保存Extra数据
 */
class ExtraInfo() : Parcelable {

    /**
     * 前端模块
     */
    var front = ""

    /**
     * 模块信息，key 为构建时传入的 infoKey
     */
    var infoMap: MutableMap<String, Info> = linkedMapOf()

    /**
     * 路径，默认为 '0'
     */
    var path = "0"

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a null front becomes an
     * empty string.
     */
    constructor(parcel: Parcel) : this() {
        front = parcel.readString() ?: ""
        // Fills the existing linked map, so entries keep the order they were written in. The class
        // loader of Info's creator lets the Info values be unparceled.
        parcel.readMap(infoMap as MutableMap<Any?, Any?>, Info.CREATOR.javaClass.classLoader)
        // A null path becomes an empty string here, not the default "0".
        path = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(front)
        // Writes each key and its Info value in the map's iteration order, which the parcel
        // constructor reads back.
        parcel.writeMap(infoMap as Map<Any?, Any?>)
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Exposed as CREATOR, so the same object serves Android unparceling and the Intent and Bundle
     * lookups.
     */
    class ExtraInfoCreator : Parcelable.Creator<ExtraInfo> {
        override fun createFromParcel(parcel: Parcel): ExtraInfo {
            return ExtraInfo(parcel)
        }

        override fun newArray(size: Int): Array<ExtraInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * 从[Intent]中获取ExtraInfo
         */
        fun fromIntent(intent: Intent?): ExtraInfo? = fromBundle(intent?.extras)

        /**
         * 从[Bundle] 中获取
         */
        fun fromBundle(bundle: Bundle?): ExtraInfo? {
            // Returns null for a missing bundle, a missing key, or any exception thrown while
            // reading the value.
            if (bundle != null) {
                try {
                    return bundle.getParcelable<ExtraInfo>(INTENT_KEY_EXTRA_INFO)
                } catch (e: Exception) {
                    return null
                }
            } else {
                return null
            }
        }
    }

    /**
     * Per-module entry whose traceId and start are parceled as two strings, in that order.
     */
    class Info() : Parcelable {
        var traceId: String = ""

        var start: String = ""

        constructor(parcel: Parcel) : this() {
            traceId = parcel.readString() ?: ""
            start = parcel.readString() ?: ""
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(traceId)
            parcel.writeString(start)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Info> {
                override fun createFromParcel(parcel: Parcel): Info {
                    return Info(parcel)
                }

                override fun newArray(size: Int): Array<Info?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Builder类，用来构建一个 ExtraInfo 信息。
     *
     * @param infoKey 生成的 [Info] 在 [infoMap] 中的 key
     */
    class ExtraInfoBuilder(private val infoKey: String) {
        var front: String = ""
        var start: String = ""
        var path: String = "0"

        fun withFront(front: String): ExtraInfoBuilder {
            this.front = front
            return this
        }

        fun withStart(start: String): ExtraInfoBuilder {
            this.start = start
            return this
        }

        fun withPath(path: String): ExtraInfoBuilder {
            this.path = path
            return this
        }

        /**
         * Each call yields a new ExtraInfo with exactly one infoMap entry under infoKey. Two
         * builds from the same builder therefore get different traceIds.
         */
        fun build(): ExtraInfo {
            return ExtraInfo().also {
                it.front = this.front
                it.path = this.path
                val info = Info()
                info.traceId = UUID.randomUUID().toString()
                info.start = this.start
                it.infoMap[infoKey] = info
            }
        }

        companion object {
            /**
             * 创建一个[ExtraInfoBuilder]
             */
            @JvmStatic
            fun create(infoKey: String) = ExtraInfoBuilder(infoKey)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ExtraInfoCreator()

        /**
         * Key that fromBundle reads; a sender must store the ExtraInfo under this same key for the
         * lookup to find it.
         */
        const val INTENT_KEY_EXTRA_INFO = "intent_key_extra_info"

        @JvmStatic
        fun getExtraInfo(intent: Intent?) = CREATOR.fromIntent(intent)

        @JvmStatic
        fun getExtraInfo(bundle: Bundle?) = CREATOR.fromBundle(bundle)

    }

}
