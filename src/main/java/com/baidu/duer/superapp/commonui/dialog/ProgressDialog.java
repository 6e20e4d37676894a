/*
 * Modal loading dialog with an optional message, driven through one static instance. The static
 * show methods first dismiss any visible instance. They then build and show a new dialog only when
 * the context is an Activity that is not finishing. dismissLoading hides the dialog and drops the
 * instance. All the static methods are synchronized on the class, so their calls do not
 * interleave.
 */
package com.baidu.duer.superapp.commonui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.superapp.commonui.R;

import java.lang.ref.WeakReference;

public class ProgressDialog extends Dialog {
    public static volatile ProgressDialog instance;
    public WeakReference<Context> contextRef = new WeakReference<>(null);

    public ProgressDialog(Context context) {
        this(context, null);
    }

    public ProgressDialog(Context context, CharSequence message) {
        super(context, R.style.theme_progress_dialog);
        this.contextRef = new WeakReference<>(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_progress_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_message);
        // A null or empty message keeps the text from the layout.
        if (!TextUtils.isEmpty(message)) {
            textView.setText(message);
        }

        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public synchronized static void showLoading(Context context) {
        // context must be non-null here, since getString runs before showMessageCancelable checks
        // it.
        showMessage(context, context.getString(R.string.common_ui_progress_loading_txt));
    }

    public synchronized static void showMessage(Context context, CharSequence message) {
        showMessageCancelable(context, message, true);
    }

    public synchronized static void showMessageCancelable(Context context, CharSequence message, boolean cancelable) {
        // The old dialog is dismissed even when the new context is rejected below. In that case
        // the instance still points at the dismissed dialog.
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }

        // Only an Activity context is accepted; any other context returns without showing
        // anything.
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        instance = new ProgressDialog(context, message);
        instance.setCancelable(cancelable);

        // Showing is skipped while the Activity is finishing.
        if (instance != null && !instance.isShowing() && !((Activity) context).isFinishing()) {
            instance.show();
        }
    }

    public synchronized static void dismissLoading() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }

        // Clearing the field drops the static reference even when no dialog was showing.
        instance = null;
    }

}
