/*
 * Two-button alert dialog whose title, content, button texts, content gravity and click listener
 * are stored in fields by the constructors and chained setters. The views are built only in
 * onCreate. initViews then reads those fields once to show or hide the title and each button, so
 * setter calls made after the dialog has first been created do not change the views. Button clicks
 * go to onClick, which tells the listener which side was pressed and, unless dismissOnClick is
 * false, closes the dialog. The loading methods swap a button for a spinning icon, and dismiss
 * stops both spinners before closing.
 */
package com.baidu.duer.superapp.rtc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.obvovik.call.R;

import display.DensityUtil;

/**
 * 接口支持：界面内容修改、标题有无修改、左侧按钮的文本修改、右侧按钮的文本修改。
 * OnButtonClickListener支持：监听左/右按钮点击事件
 */
public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    public String title;
    public String content;
    public String leftText;
    public String rightText;
    /**
     * -1 means keep the content view's own gravity. Any other value is applied in initViews.
     */
    public int gravity = -1;

    public TextView titleTv;
    public TextView contentTv;
    public TextView leftTv;
    public TextView rightTv;
    public View buttonLine;

    public ImageView leftLoading;
    public ImageView rightLoading;

    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;
    public Animation loadingAnim;

    /**
     * When false, clicks only notify the listener and the dialog stays open, for example while a
     * loading spinner runs.
     */
    public boolean dismissOnClick = true;

    public OnButtonClickListener listener; //监听左/右按钮点击事件



    public CustomAlertDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    public CustomAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public CustomAlertDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Button texts stay null here, so initViews hides both buttons and then shows the left one
     * with the shared confirm string.
     */
    public CustomAlertDialog(@NonNull Context context, String title, @Nullable String content, OnButtonClickListener listener) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    public CustomAlertDialog(@NonNull Context context, String title, @Nullable String content, String leftText, String rightText, OnButtonClickListener listener) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.content = content;
        this.listener = listener;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    public CustomAlertDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CustomAlertDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public CustomAlertDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CustomAlertDialog setLeftText(String leftText) {
        this.leftText = leftText;
        return this;
    }

    public CustomAlertDialog setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    /**
     * Overloads Dialog's setTitle. It only stores the text for initViews and does not set the
     * window title.
     */
    public CustomAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog);

        setCanceledOnTouchOutside(false);

        // Loaded here because the views and context are ready. The linear interpolator keeps the
        // rotation speed constant, and the loading methods fail if called before onCreate has run.
        loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnim.setInterpolator(lin);

        initViews();
    }

    public final void initViews() {
        titleTv = findViewById(R.id.title);
        contentTv = findViewById(R.id.content);
        leftTv = findViewById(R.id.left_view);
        leftLayout = findViewById(R.id.left_layout);
        leftLoading = findViewById(R.id.left_loading_view);
        rightTv = findViewById(R.id.right_view);
        rightLayout = findViewById(R.id.right_layout);
        rightLoading = findViewById(R.id.right_loading_view);
        buttonLine = findViewById(R.id.button_line);

        // Example: setGravity(Gravity.CENTER) before show() centres the content text, while the
        // default -1 leaves the XML gravity.
        if (gravity != -1) {
            contentTv.setGravity(gravity);
        }
        rightTv.setTextColor(getContext().getResources().getColor(R.color.color_3080ff));
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);

        // Without a title, the content becomes the heading: 18 text size, black, with 19, 32 and
        // 19 dp left, top and right margins. Params that are not already margin params are copied
        // into new MarginLayoutParams so the margins can be set.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
            Context context = getContext();
            contentTv.setTextSize(18);
            contentTv.setTextColor(Color.BLACK);
            ViewGroup.LayoutParams params = contentTv.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams = params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : new ViewGroup.MarginLayoutParams(params);
            layoutParams.setMargins(DensityUtil.dip2px(context, 19), DensityUtil.dip2px(context, 32), DensityUtil.dip2px(context, 19), 0);
            contentTv.setLayoutParams(layoutParams);
        } else {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(content)) {
            // Every CR and LF is removed, so "line1\r\nline2" shows as "line1line2".
            content = content.replaceAll("\r|\n", "");
            contentTv.setText(content);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftTv.setText(leftText);
        } else {
            leftLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightTv.setText(rightText);
        } else {
            rightLayout.setVisibility(View.GONE);
        }
        // The divider is hidden whenever a button is hidden. If both texts were empty, the left
        // button is shown again with the shared confirm string so the dialog can still be closed.
        if (leftLayout.getVisibility() == View.GONE || rightLayout.getVisibility() == View.GONE){
            buttonLine.setVisibility(View.GONE);
            if (leftLayout.getVisibility() == View.GONE && rightLayout.getVisibility() == View.GONE) {
                leftLayout.setVisibility(View.VISIBLE);
                leftTv.setText(com.baidu.duer.superapp.core.R.string.confirm);
            }
        }
    }

    /**
     * Only the two text views have this listener. isLeft is true for left_view and false for
     * right_view, and the listener runs before any dismiss.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.left_view) {
            if (listener != null) {
                listener.onButtonClick(this, true);
            }
            if (dismissOnClick) {
                dismiss();
            }
        } else if (i == R.id.right_view) {
            if (listener != null) {
                listener.onButtonClick(this, false);
            }
            if (dismissOnClick) {
                dismiss();
            }
        }
    }

    public interface OnButtonClickListener {
        /**
         * @param customAlertDialog CustomAlertDialog
         * @param isLeft            按钮是否是左侧的
         */
        void onButtonClick(CustomAlertDialog customAlertDialog, boolean isLeft);
    }

    /**
     * Animation clearing is posted to each icon's own queue, so it runs after this call returns.
     * Any exception from super.dismiss() is discarded.
     */
    @Override
    public void dismiss() {
        if(leftLoading != null){
            leftLoading.post(new Runnable() {
                @Override
                public void run() {
                    leftLoading.clearAnimation();
                }
            });
        }
        if(rightLoading != null){
            rightLoading.post(new Runnable() {
                @Override
                public void run() {
                    rightLoading.clearAnimation();
                }
            });
        }
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Disables the opposite button and replaces the left text with the spinning icon. It needs
     * onCreate to have run, because the views and loadingAnim are set there.
     */
    public void showLeftLoading() {
        rightTv.setEnabled(false);
        leftTv.setVisibility(View.GONE);
        leftLoading.setVisibility(View.VISIBLE);
        leftLoading.startAnimation(loadingAnim);
    }

    /**
     * Mirror of showLeftLoading: the left button is disabled and the right text becomes the
     * spinner, with the same onCreate precondition.
     */
    public void showRightLoading() {
        leftTv.setEnabled(false);
        rightTv.setVisibility(View.GONE);
        rightLoading.setVisibility(View.VISIBLE);
        rightLoading.startAnimation(loadingAnim);
    }
}
