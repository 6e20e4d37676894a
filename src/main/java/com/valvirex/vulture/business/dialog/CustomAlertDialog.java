package com.valvirex.vulture.business.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Two-button alert of the call app: a title, a content text, a left (cancel) and an optional right (confirm)
 * button. The delegate hears which button was pressed: {@code true} for the left one.
 */
public class CustomAlertDialog extends AlertDialog {

    public interface CustomAlertDialogDelegate {
        void customAlertDialogOnClick(CustomAlertDialog dialog, boolean isLeft);
    }

    /** The older name of the callback, kept by some screens. */
    public interface Delegate extends CustomAlertDialogDelegate {
        void onAlertResponse(CustomAlertDialog dialog, boolean isLeft);

        @Override
        default void customAlertDialogOnClick(CustomAlertDialog dialog, boolean isLeft) {
            onAlertResponse(dialog, isLeft);
        }
    }

    private String title;
    private String content;
    private String leftName;
    private String rightName;
    private CustomAlertDialogDelegate delegate;

    public CustomAlertDialog(Context context) {
        super(context);
    }

    public CustomAlertDialog setTitle(String title) {
        this.title = title;
        super.setTitle(title);
        return this;
    }

    public CustomAlertDialog setContent(String content) {
        this.content = content;
        setMessage(content);
        return this;
    }

    public CustomAlertDialog setLeftName(String leftName) {
        this.leftName = leftName;
        return this;
    }

    public CustomAlertDialog setRightName(String rightName) {
        this.rightName = rightName;
        return this;
    }

    public CustomAlertDialog setDelegate(CustomAlertDialogDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public String getContent() {
        return content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A dialog with no button texts gets one left button labelled OK.
        String left = leftName;
        if (TextUtils.isEmpty(left) && TextUtils.isEmpty(rightName)) {
            left = getContext().getString(android.R.string.ok);
        }
        if (!TextUtils.isEmpty(left)) {
            setButton(DialogInterface.BUTTON_NEGATIVE, left, (d, which) -> notifyClick(true));
        }
        if (!TextUtils.isEmpty(rightName)) {
            setButton(DialogInterface.BUTTON_POSITIVE, rightName, (d, which) -> notifyClick(false));
        }
        super.onCreate(savedInstanceState);
    }

    private void notifyClick(boolean isLeft) {
        if (delegate != null) {
            delegate.customAlertDialogOnClick(this, isLeft);
        }
    }
}
