/*
 * Holds one process-wide in-memory list of fences, reached through the lazily created INSTANCE.
 * fetchFences empties the list, asks LocationApi for fences, parses the "fences" field of the JSON
 * reply into FenceItem objects and reports success or failure through its callback. setFences,
 * removeFences and clearFences edit the same list. getFences returns that live list, so callers
 * see later updates and can change it.
 */
package com.baidu.duer.superapp.map.watch.protect

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.baidu.duer.superapp.map.watch.bean.FenceItem

import http.HttpCallback2
import api.LocationApi

import kotlin.jvm.JvmStatic

class SafeProtectManager private constructor() {

    private val fences: ArrayList<FenceItem> = arrayListOf()

    fun getFences() = fences

    fun setFences(fenceItems: List<FenceItem>) {
        this.fences.clear()
        this.fences.addAll(fenceItems)
    }

    fun clearFences() {
        this.fences.clear()
    }

    /**
     * Builds a filtered copy and then swaps it in; ids that match no fence are ignored.
     */
    fun removeFences(fenceIds: List<Long>) {
        val newFences = arrayListOf<FenceItem>()
        fences.forEach {
            if (!fenceIds.contains(it.id)) {
                newFences.add(it)
            }
        }
        setFences(newFences)
    }

    fun fetchFences(callback: (success: Boolean) -> Unit) {
        // Cleared before the request, so the list is empty while waiting and stays empty after any
        // failure.
        clearFences()
        LocationApi().requestFences(object : HttpCallback2<String>() {
            override fun onSuccess(response: String?) {
                try {
                    // The "fences" value is read as a string and parsed again as a typed list; a
                    // malformed reply throws into the catch and reports false.
                    val fences = JSON.parseObject(response).getString("fences")
                    setFences(JSON.parseObject(fences,
                            object : TypeReference<List<FenceItem>>() {}))
                    callback(true)
                } catch (e: Exception) {
                    callback(false)
                }
            }

            override fun onFail(code: Int, errorMsg: String?) {
                callback(false)
            }
        })
    }

    companion object {
        @JvmStatic
        val INSTANCE: SafeProtectManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SafeProtectManager()
        }
    }
}
