package com.valvirex.vulture.business.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Input dialog of the call app: a title, a prompt, one text field, a left (cancel) and a right (confirm)
 * button. The delegate hears which button was pressed ({@code true} for the left one) and the typed text.
 */
public class CustomInputDialog extends AlertDialog {

    public interface CustomInputDialogDelegate {
        void customAlertDialogOnClick(CustomInputDialog dialog, boolean isLeft, String text);
    }

    private String content;
    private String hintText;
    private String initText;
    private String leftName;
    private String rightName;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    private int maxLength;
    private CustomInputDialogDelegate delegate;
    private EditText editText;

    public CustomInputDialog(Context context) {
        super(context);
    }

    public CustomInputDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public CustomInputDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CustomInputDialog setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public CustomInputDialog setInitText(String initText) {
        this.initText = initText;
        return this;
    }

    public CustomInputDialog setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public CustomInputDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public CustomInputDialog setLeftName(String leftName) {
        this.leftName = leftName;
        return this;
    }

    public CustomInputDialog setRightName(String rightName) {
        this.rightName = rightName;
        return this;
    }

    /** Cancel on the left, confirm on the right. */
    public CustomInputDialog setDefaultButton() {
        leftName = getContext().getString(android.R.string.cancel);
        rightName = getContext().getString(android.R.string.ok);
        return this;
    }

    public CustomInputDialog setDelegate(CustomInputDialogDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public String getText() {
        return editText == null ? initText : editText.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad / 2, pad, 0);
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(getContext());
            contentView.setText(content);
            layout.addView(contentView);
        }
        editText = new EditText(getContext());
        editText.setInputType(inputType);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (hintText != null) {
            editText.setHint(hintText);
        }
        if (initText != null) {
            editText.setText(initText);
            editText.setSelection(editText.getText().length());
        }
        layout.addView(editText);
        setView(layout);
        if (TextUtils.isEmpty(leftName) && TextUtils.isEmpty(rightName)) {
            setDefaultButton();
        }
        if (!TextUtils.isEmpty(leftName)) {
            setButton(DialogInterface.BUTTON_NEGATIVE, leftName, (d, which) -> notifyClick(true));
        }
        if (!TextUtils.isEmpty(rightName)) {
            setButton(DialogInterface.BUTTON_POSITIVE, rightName, (d, which) -> notifyClick(false));
        }
        super.onCreate(savedInstanceState);
    }

    private void notifyClick(boolean isLeft) {
        if (delegate != null) {
            delegate.customAlertDialogOnClick(this, isLeft, getText());
        }
    }
}
