/*
 * Shows a two-button confirmation dialog in a custom style and reports which button was tapped.
 * Callers set the title, content, button labels and listener through constructors or chained
 * setters before the dialog is shown. onCreate then inflates the layout and calls initViews, which
 * copies those fields into the views. A tap on either button calls the listener once and then
 * dismisses the dialog.
 */
package com.baidu.duer.superapp.raisechildassistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.baidu.duer.superapp.raisechildassistant.R;

public class MemberShipAlertDialog extends Dialog implements View.OnClickListener {
    public String title;
    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;
    public String content;
    public OnChoiceListener listener;
    public TextView titleView;
    public TextView contentView;
    public TextView leftView;
    public TextView rightView;
    public String leftText;
    public String rightText;
    public boolean outsideCancelable = true;

    public MemberShipAlertDialog(@NonNull Context context) {
        super(context, R.style.raisechildassistant_customDialog);
    }

    /**
     * Content may be null; initViews then leaves the layout's own content text in place.
     */
    public MemberShipAlertDialog(@NonNull Context context, String title, @Nullable String content, OnChoiceListener listener) {
        super(context, R.style.raisechildassistant_customDialog);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    public MemberShipAlertDialog(@NonNull Context context, String title, @Nullable String content, String leftText,
                                 String rightText, OnChoiceListener listener) {
        super(context, R.style.raisechildassistant_customDialog);
        this.title = title;
        this.content = content;
        this.listener = listener;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    /**
     * Unlike the other constructors, this one and the next use the given theme or the platform
     * default instead of the custom dialog style.
     */
    public MemberShipAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public MemberShipAlertDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Like the other setters, this returns the dialog for chaining. It only stores the value,
     * which initViews reads once during onCreate, so a change made after the dialog is first shown
     * does not update the views.
     */
    public MemberShipAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MemberShipAlertDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public MemberShipAlertDialog setListener(OnChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public MemberShipAlertDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public MemberShipAlertDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /**
     * Needs setContentView to have run first, because every lookup here searches the inflated
     * layout. A text field that is null or empty leaves the layout's default text in place rather
     * than blanking the view.
     */
    public final void initViews() {
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        leftView = findViewById(R.id.left_view);
        rightView = findViewById(R.id.right_view);
        leftLayout = findViewById(R.id.left_layout);
        rightLayout = findViewById(R.id.right_layout);
        rightView.setTextColor(getContext().getResources().getColor(R.color.raisechildassistant_right_view_color));
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            // Removes every carriage return and newline and saves the result back into the field,
            // so "a\nb" is shown and kept as "ab".
            content = content.replaceAll("\r|\n", "");
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftView.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightView.setText(rightText);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss, so it runs while the dialog is still showing. The
        // left button passes true and the right button passes false.
        int id = v.getId();
        if (id == R.id.left_view) {
            if (null != listener){
                listener.onChoice(this, true);
            }
            this.dismiss();
        } else if (id == R.id.right_view) {
            if (null != listener) {
                listener.onChoice(this, false);
            }
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raisechildassistant_membership_alert_dialog);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * leftLayout is assigned only in initViews, so this and setRightVisibility must wait until the
     * dialog has been shown at least once.
     */
    public void setLeftVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    /**
     * isLeft is true for the left button and false for the right button.
     */
    public interface OnChoiceListener {
        public void onChoice(MemberShipAlertDialog dialog, boolean isLeft);
    }
}
