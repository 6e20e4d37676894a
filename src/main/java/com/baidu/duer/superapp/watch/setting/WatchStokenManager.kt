/*
 * Keeps a list of id strings in memory and mirrors it as a JSON array in the default preferences
 * under CUID_LIST_KEY. The shared instance loads the stored array once, when it is first built.
 * addCuid appends to memory and rewrites the whole array, while removeCuid edits memory and the
 * stored array separately. containsCuid answers from memory only, and parse or storage errors are
 * swallowed silently.
 */
package com.baidu.duer.superapp.watch.setting

import android.text.TextUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.util5.PrefsUtils

class WatchStokenManager {
    private val cuidList = ArrayList<String>()
    private var initialized = false

    init {
        loadCuidList()
    }

    fun loadCuidList() {
        // The flag is set before the read, so a failed parse is not retried on any later call.
        if (initialized) return
        initialized = true
        try {
            val jsonStr = PrefsUtils.getDefaultPref(BaseApplication.appContext, CUID_LIST_KEY, "")
            // When nothing is stored, the default empty string makes Gson return null, which
            // returns here and leaves cuidList untouched.
            val loadedList = Gson().fromJson<List<String?>>(jsonStr, object: TypeToken<List<String?>>() {}.getType())
                ?: return
            cuidList.clear()
            cuidList.addAll(loadedList as List<String>)
        } catch (_: Exception) {
        }
    }

    fun addCuid(cuid: String?) {
        if (TextUtils.isEmpty(cuid)) return
        try {
            // The duplicate check makes the list act as a set, and the array is rewritten even
            // when nothing new was added.
            if (!cuidList.contains(cuid)) {
                cuidList.add(cuid!!)
            }
            val json = Gson().toJson(cuidList)
            PrefsUtils.putDefaultPref(BaseApplication.appContext, CUID_LIST_KEY, json)
        } catch (_: Exception) {
        }
    }

    fun removeCuid(cuid: String?) {
        if (TextUtils.isEmpty(cuid)) return
        try {
            // Reads and rewrites the stored JSON, and drops the id from cuidList as well.
            cuidList.remove(cuid!!)
            // The rewrite starts from the stored array rather than from cuidList, so any other
            // stored entries stay and only this id is dropped.
            val jsonStr = PrefsUtils.getDefaultPref(BaseApplication.appContext, CUID_LIST_KEY, "")
            var list: ArrayList<String> = ArrayList()
            if (!TextUtils.isEmpty(jsonStr)) {
                val type = object : TypeToken<List<String?>?>() {}.getType()
                list = Gson().fromJson<ArrayList<String>>(jsonStr, type)
            }
            if (list.contains(cuid)) {
                list.remove(cuid!!)
            }
            val json = Gson().toJson(list)
            PrefsUtils.putDefaultPref(BaseApplication.appContext, CUID_LIST_KEY, json)
        } catch (_: Exception) {
        }
    }

    fun containsCuid(cuid: String): Boolean {
        return this.cuidList.contains(cuid)
    }

    companion object {
        const val TAG: String = "WatchStokenManager"
        const val CUID_LIST_KEY: String = "WATCH_REPORT_STOKEN_CUID_LIST"

        @JvmStatic
        val INSTANCE: WatchStokenManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WatchStokenManager()
        }

        @JvmStatic
        fun getInstance(): WatchStokenManager = INSTANCE
    }
}
