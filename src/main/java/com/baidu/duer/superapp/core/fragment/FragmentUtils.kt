/*
 * Builds fragments reflectively with their arguments packed into a Bundle by runtime type, offers
 * a one-value shortcut under INFO_KEY, and exposes the child fragment manager only while a
 * fragment is added.
 */
package com.baidu.duer.superapp.core.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.io.Serializable

fun Fragment.getFragmentManagerIfAdded(): FragmentManager? = if (isAdded) childFragmentManager else null

const val INFO_KEY = "info"

// values of other types are left out of the arguments
inline fun <reified F : Fragment> createFragment(vararg param: Pair<String, Any?>): F {
    // Needs a public no-argument constructor; reflection throws otherwise.
    val instance = F::class.java.newInstance()
    val bundle = Bundle()
    for (pair in param) {
        // Order matters: Int, Long, Float and Double are also Serializable, so they are checked
        // first; a null value matches String? and is stored as a null string.
        when (pair.second) {
            is Int -> bundle.putInt(pair.first, pair.second as Int)
            is Long -> bundle.putLong(pair.first, pair.second as Long)
            is Float -> bundle.putFloat(pair.first, pair.second as Float)
            is Double -> bundle.putDouble(pair.first, pair.second as Double)
            is String? -> bundle.putString(pair.first, pair.second as String?)
            is Serializable? -> bundle.putSerializable(pair.first, pair.second as Serializable?)
        }
    }
    instance.arguments = bundle
    return instance
}

inline fun <reified F : Fragment> createFragmentWithInfo(info: Any?): F =
    createFragment<F>(INFO_KEY to info)
