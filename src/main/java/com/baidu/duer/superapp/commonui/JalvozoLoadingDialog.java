/*
 * Shows a modal loading dialog whose image plays a frame animation. The layout and the animated
 * drawable are set up at construction, show starts the animation, and the dismiss listener stops
 * it.
 */
package com.baidu.duer.superapp.commonui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


/**
 * 加载中对话框
 */
public class JalvozoLoadingDialog extends Dialog {

    public ImageView loadingImage;

    public JalvozoLoadingDialog(@NonNull Context context) {
        this(context, R.style.JalvozoLoadingDialog);
        initView();
    }

    public JalvozoLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public JalvozoLoadingDialog(@NonNull Context context, boolean cancelable,
                               @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    /**
     * loadingImage must hold an AnimationDrawable, because both show and the dismiss listener cast
     * its drawable to that type.
     */
    public final void initView() {
        setContentView(R.layout.common_jalvozo_loading_dialog_layout);
        loadingImage = findViewById(R.id.iv_loading);
        loadingImage.setImageResource(R.drawable.common_jalvozo_loading_animation);
        // Stopping the animation here keeps its frames from running after the dialog is gone; the
        // next show starts them again.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((AnimationDrawable) (loadingImage.getDrawable())).stop();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        ((AnimationDrawable) (loadingImage.getDrawable())).start();
    }

}
