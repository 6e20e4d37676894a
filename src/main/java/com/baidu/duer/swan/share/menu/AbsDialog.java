/*
 * Base for dialogs that inflate a layout chosen by a subclass, size and place their window, and
 * guard show and dismiss. The constructor asks the subclass for its layout id and inflates it into
 * contentView. It then sets up the window from the given gravity, width and height, and finally
 * passes the view to onViewCreated for wiring.
 */
package com.baidu.duer.swan.share.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.duer.swan.R;

public abstract class AbsDialog extends Dialog {

    /**
     * Kept so that show can check whether an Activity host is finishing or destroyed.
     */
    public Context context;
    public View contentView;

    public AbsDialog(Context context) {
        this(context, R.style.dialog, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public AbsDialog(Context context, int themeResId) {
        this(context, themeResId, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * getLayoutResId and onViewCreated run here, before any subclass constructor body or field
     * initializer, so they must not rely on subclass state set there, and a subclass field
     * initializer would overwrite what onViewCreated stored.
     */
    public AbsDialog(Context context, int themeResId, int gravity, int width, int height) {
        super(context, themeResId);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        setContentView(contentView);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        if (window != null){
            window.setWindowAnimations(-1);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(gravity);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            window.setAttributes(layoutParams);
        }

        onViewCreated(contentView);
    }

    /**
     * 布局文件
     */
    public abstract int getLayoutResId();

    /**
     * 布局已加载
     */
    public abstract void onViewCreated(View v);

    /**
     * 安全地添加弹窗
     */
    @Override
    public void show() {
        // A finishing or destroyed Activity makes show return without showing; a context that is
        // not an Activity goes straight to the isShowing check.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }

        if (!isShowing()) {
            super.show();
        }
    }

    /**
     * 安全地关闭弹窗
     */
    @Override
    public void dismiss() {
        // Repeated calls do nothing once the dialog is hidden.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
