/*
 * Maps animation names to enter and exit animation resources and turns a string such as
 * "left_alpha" into activity transition options. Each constant carries both resources, and EMPTY
 * uses the core stay animation for both, so it serves as the fallback for unknown names.
 */
package com.baidu.duer.superapp.flutter

import android.content.Context
import androidx.core.app.ActivityOptionsCompat
import kotlin.text.split

enum class FlutterPageAnim(val enterRes: Int, val exitRes: Int) {

    EMPTY(com.baidu.duer.superapp.core.R.anim.core_page_stay, com.baidu.duer.superapp.core.R.anim.core_page_stay),
    LEFT(R.anim.flutter_page_left_in, R.anim.flutter_page_left_out),
    TOP(R.anim.flutter_page_top_in, R.anim.flutter_page_top_out),
    RIGHT(R.anim.flutter_page_right_in, R.anim.flutter_page_right_out),
    BOTTOM(R.anim.flutter_page_bottom_in, R.anim.flutter_page_bottom_out),
    ALPHA(R.anim.flutter_page_alpha_in, R.anim.flutter_page_alpha_out);

    companion object {

        @JvmStatic
        val PAGE_ANIM = "pageAnim"

        @JvmStatic
        val EXIT_PAGE_ANIM = "exitPageAnim"

        @JvmStatic
        fun fromString(type: String): FlutterPageAnim {
            // Matching ignores case, and an unknown name yields EMPTY rather than an error. For
            // example, "Top" gives TOP and "spin" gives EMPTY.
            return when (type.uppercase()) {
                LEFT.name -> LEFT
                TOP.name -> TOP
                RIGHT.name -> RIGHT
                BOTTOM.name -> BOTTOM
                ALPHA.name -> ALPHA
                else -> EMPTY
            }
        }

        @JvmStatic
        fun obtainAnimByString(animString: String?): Pair<FlutterPageAnim, FlutterPageAnim>? {
            if (animString.isNullOrEmpty()) {
                return null
            }

            // Exactly two parts are needed. "left_alpha" gives LEFT to ALPHA, "left_foo" gives
            // LEFT to EMPTY, and "left" or "a_b_c" give null.
            val list = animString.split("_")
            return if (list.size == 2) {
                fromString(list[0]) to fromString(list[1])
            } else {
                null
            }
        }

        @JvmStatic
        fun tryCreateActivityOptionsCompat(context: Context?, animString: String?): ActivityOptionsCompat? {
            context ?: return null
            val pair = obtainAnimByString(animString)
            if (pair != null) {
                // Uses the enter resource of the first constant and the exit resource of the
                // second. For example, "top_bottom" enters with flutter_page_top_in and exits with
                // flutter_page_bottom_out.
                return ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    pair.first.enterRes,
                    pair.second.exitRes
                )
            }
            // Returned both for a malformed string and for a null or empty one.
            return null
        }
    }
}
