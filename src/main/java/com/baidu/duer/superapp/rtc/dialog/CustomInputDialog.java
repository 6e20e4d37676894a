/*
 * A text-input dialog configured through chained setters and built from those values when it is
 * created. The setters only store fields, and onCreate reads them once through setupViews, so they
 * take effect only if called before the dialog is first shown. Either button trims the typed text,
 * passes it and which side was tapped to the listener, and then dismisses. Once the window is
 * showing, the soft keyboard is requested for the input field.
 */
package com.baidu.duer.superapp.rtc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.obvovik.call.R;

public class CustomInputDialog extends Dialog implements View.OnClickListener {

    public String title;
    public String content;
    public int maxLength;
    public String initialText;
    public String hint;
    public TextView titleView;//对话框标题
    public TextView contentView;// 对话框内容
    public String leftText;// 按钮文字
    public String rightText;
    public EditText inputText;
    public OnInputListener listener;// 按钮被点击了的监听器
    public TextView leftView;
    public TextView rightView;
    public View buttonLine;
    /**
     * -1 means "not set", so the layout's own input type is kept.
     */
    public int inputType = -1;

    /**
     * Stored separately from getContext() so the static accessor and setDefaultButtons can reach
     * the constructor's context directly.
     */
    public Context context;

    public interface OnInputListener {
        /**
         * bLeft is true for the left button and false for the right one; text is the input with
         * leading and trailing whitespace removed.
         */
        void onResult(CustomInputDialog dialog, boolean bLeft, String text);
    }

    public CustomInputDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public CustomInputDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        this.context = context;
    }

    public CustomInputDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Must run after setContentView, because every findViewById here resolves against the inflated
     * layout.
     */
    public final void setupViews() {
        titleView = (TextView)findViewById(R.id.title);
        contentView = (TextView)findViewById(R.id.content);
        leftView = (TextView)findViewById(R.id.left_view);
        rightView = (TextView)findViewById(R.id.right_view);
        inputText = (EditText)findViewById(R.id.input_dialog_text);
        buttonLine = findViewById(R.id.button_line);
        leftView.setTextColor(getContext().getResources().getColor(R.color.color_ff4300));
        rightView.setTextColor(getContext().getResources().getColor(R.color.color_ff4300));
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            // Removes every carriage return and line feed so the content stays on one line, e.g.
            // "a\r\nb" becomes "ab"; the stored field is overwritten too.
            content = content.replaceAll("\r|\n", "");
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }

        if (inputType > -1) {
            inputText.setInputType(inputType);
        }

        if (!TextUtils.isEmpty(hint)) {
            inputText.setHint(hint);
        }

        if (!TextUtils.isEmpty(initialText)) {
            inputText.setText(initialText);
        }

        // Zero or a negative value leaves the field unlimited; with 10, typed or pasted text is
        // cut at 10 characters.
        if (maxLength > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            inputText.setFilters(filters);
        }

        if (!TextUtils.isEmpty(leftText)) {
            leftView.setText(leftText);
        } else {
            leftView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightView.setText(rightText);
        } else {
            rightView.setVisibility(View.GONE);
        }

        // With only one button visible, the divider is hidden and that button is drawn bold. If
        // neither had text, the left button is brought back with a confirm label; it still reports
        // bLeft true because its click listener was set above.
        if (leftView.getVisibility() == View.GONE || rightView.getVisibility() == View.GONE) {
            buttonLine.setVisibility(View.GONE);
            if (leftView.getVisibility() == View.VISIBLE) {
                leftView.getPaint().setFakeBoldText(true);
            } else if (rightView.getVisibility() == View.VISIBLE) {
                rightView.getPaint().setFakeBoldText(true);
            }
            if (leftView.getVisibility() == View.GONE && rightView.getVisibility() == View.GONE) {
                leftView.setVisibility(View.VISIBLE);
                leftView.setText(com.baidu.duer.superapp.core.R.string.confirm);
                leftView.getPaint().setFakeBoldText(true);
            }
        } else {
            // Both buttons visible: only the right one is emphasised.
            rightView.getPaint().setFakeBoldText(true);
        }
    }

    public CustomInputDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public CustomInputDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CustomInputDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public CustomInputDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /**
     * Fills both labels from resources, cancel on the left and confirm on the right; it needs the
     * context from the constructor.
     */
    public CustomInputDialog setDefaultButtons() {
        this.leftText = context.getString(com.baidu.duer.superapp.core.R.string.cancel);
        this.rightText = context.getString(com.baidu.duer.superapp.core.R.string.confirm);
        return this;
    }


    public CustomInputDialog setInputType(int type) {
        this.inputType = type;
        return this;
    }

    public CustomInputDialog setMaxLength(int length) {
        this.maxLength = length;
        return this;
    }

    public CustomInputDialog setInitialText(String text) {
        this.initialText = text;
        return this;
    }

    public CustomInputDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public CustomInputDialog setListener(OnInputListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Clicks from views other than the two buttons are ignored; dismissing happens even when no
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.left_view) {
            if (listener != null) {
                listener.onResult(this, true, inputText.getText().toString().trim());
            }
            dismiss();
        } else if (id == R.id.right_view) {
            if (listener != null) {
                listener.onResult(this, false, inputText.getText().toString().trim());
            }
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.custom_input_dialog);
        setupViews();
        // Cancelling by touching outside closes the dialog without going through onClick, so the
        // listener is not called.
        setCanceledOnTouchOutside(true);
        inputText.requestFocus();
        // The keyboard is requested in the show callback rather than directly, because the input
        // field has no visible window to attach to until the dialog is shown.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager)getDialogContext(CustomInputDialog.this)
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(getInputView(CustomInputDialog.this),
                        InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }


    /**
     * Static accessors used by the show listener to reach the dialog's context and input view.
     */
    public static Context getDialogContext(CustomInputDialog dialog) {
        return dialog.context;
    }

    public static EditText getInputView(CustomInputDialog dialog) {
        return dialog.inputText;
    }

}
