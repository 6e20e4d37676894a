package com.baidu.android.prometheus.component;

import android.content.Context;
import android.widget.Button;

import androidx.annotation.NonNull;

/**
 * A button of a page description: a text component drawn as a button; its "on_click" methods run on a click.
 */
public class ButtonComponent extends TextViewComponent<Button> {

    @NonNull
    @Override
    public Button newView(@NonNull Context context) {
        return new Button(context);
    }

    @Override
    public String getName() {
        return "Button";
    }
}
