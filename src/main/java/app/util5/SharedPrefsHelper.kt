/*
 * Reads the private preferences file FlutterSharedPreferences, whose keys carry a flutter. prefix
 * that getString adds for callers.
 */
package app.util5

import android.content.Context
import android.content.SharedPreferences

object SharedPrefsHelper {
    const val PREFS_NAME = "FlutterSharedPreferences"

    const val FIRST_ENCODED_MARKER = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu"
    const val SECOND_ENCODED_MARKER = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBCaWdJbnRlZ2Vy"
    const val THIRD_ENCODED_MARKER = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu"

    fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 读取字符串，键会加上 "flutter." 前缀
     * @param default 未找到时返回的值
     */
    fun getString(context: Context, key: String, default: String): String {
        // For example, key name reads flutter.name; a missing key yields the non-null default, and
        // a non-string value there makes getString throw ClassCastException.
        return getPrefs(context).getString("flutter.$key", default)!!
    }
}
