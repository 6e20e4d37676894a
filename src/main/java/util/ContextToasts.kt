@file:JvmName("ContextToasts")

package util

import android.content.Context
import com.baidu.duer.superapp.utils.ToastUtils

/** A short toast of [textOrResId] (a text or a string resource id) from this context. */
fun Context.showShortToast(textOrResId: Any?) {
    ToastUtils.showToast(this, textOrResId)
}
