package util;

import android.content.Context;

import com.baidu.duer.superapp.utils.ToastUtils;

/**
 * Short toasts of a text or a string resource id, as the family-circle screens show them; shown on the main thread
 * by {@link ToastUtils}.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showShortToast(Context context, Object textOrResId) {
        ToastUtils.showToast(context, textOrResId);
    }

    public static void show(Context context, Object textOrResId) {
        ToastUtils.showToast(context, textOrResId);
    }
}
