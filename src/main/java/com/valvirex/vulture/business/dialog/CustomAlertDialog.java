package com.valvirex.vulture.business.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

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
    private boolean autoDismiss = true;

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

    /** With false, a button click leaves the dialog open (the caller closes it). */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /** The left button waits: disabled, its text followed by an ellipsis, until the dialog closes. */
    public void showLeftLoading() {
        Button left = getButton(DialogInterface.BUTTON_NEGATIVE);
        if (left != null) {
            left.setEnabled(false);
            left.setText(left.getText() + "\u2026");
        }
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
        if (!autoDismiss) {
            // The buttons' own listeners dismiss the dialog; these report the click only.
            setOnShowListener(d -> {
                Button leftButton = getButton(DialogInterface.BUTTON_NEGATIVE);
                if (leftButton != null) {
                    leftButton.setOnClickListener(v -> notifyClick(true));
                }
                Button rightButton = getButton(DialogInterface.BUTTON_POSITIVE);
                if (rightButton != null) {
                    rightButton.setOnClickListener(v -> notifyClick(false));
                }
            });
        }
    }

    private void notifyClick(boolean isLeft) {
        if (delegate != null) {
            delegate.customAlertDialogOnClick(this, isLeft);
        }
    }
}
