package com.baidu.duer.superapp.commonui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * A dialog whose whole content a subclass builds (createContentView), without a title or frame. Once the content is
 * set, the window hooks run (initWindow, applyWindowGravity, setDialogPosition: subclasses place the window there;
 * by default they leave it as it is).
 */
public abstract class AbstractCustomDialog extends Dialog {

    public AbstractCustomDialog(Context context) {
        super(context);
    }

    public abstract View createContentView();

    public void initWindow() {
    }

    public void applyWindowGravity() {
    }

    public void setDialogPosition() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initWindow();
        applyWindowGravity();
        setDialogPosition();
    }
}
