/*
 * Shows a themed dialog with a title, content text, up to two buttons, an optional countdown on
 * one button and an optional spinning loading view, all configured through the nested Builder.
 * Builder collects the settings, and build() creates the dialog, whose constructor runs init()
 * once to bind the views and apply those settings. The click handlers and the countdown keep
 * reading the same Builder fields after that. show() starts the countdown and the spinner only
 * once the window is up, and dismiss() cancels the pending countdown tick. Both show() and
 * dismiss() depend on the owner activity that build() sets.
 */
package com.baidu.duer.superapp.device.trans.display;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.commonui.R;

import java.util.Locale;

public class TransDialog extends Dialog {
    /**
     * Values for setCountdown's target. CountdownTask only compares against BUTTON_POSITIVE, so
     * any other value, not just BUTTON_NEGATIVE, counts down on the negative button.
     */
    public final static int BUTTON_POSITIVE = 1;
    public final static int BUTTON_NEGATIVE = 2;
    private TextView contentView;
    private TextView mTitleView;
    private TextView confirmButton;
    private TextView cancelButton;
    private Builder builder;
    private Handler mHandlerMain;
    /**
     * Kept so dismiss() can remove the pending tick. It stays null until show() starts a
     * countdown.
     */
    private Runnable countdownTask;

    private RotateAnimation rotateAnimation;
    private ImageView loadingIcon;
    private TextView loadingText;
    private View loadingRoot;

    /**
     * Instances come from Builder.build(), which also sets the owner activity that show()
     * requires.
     */
    private TransDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.theme_trans_dialog);
        this.builder = builder;
        init();
    }

    @Override
    public void show() {
        // Without a live owner activity nothing is shown. build() sets an owner only for an
        // Activity context, so a dialog built from any other Context never appears.
        if (getOwnerActivity() == null || getOwnerActivity().isDestroyed()
                || getOwnerActivity().isFinishing()) {
            return;
        }
        // Exceptions from showing are swallowed. If super.show() throws, the countdown and the
        // spinner below are never started.
        try {
            super.show();
            // A countdown of zero or less, including the default 0, starts nothing.
            if (builder.countdownSeconds > 0) {
                countdownTask = new CountdownTask();
                mHandlerMain.post(countdownTask);
            }
            // rotateAnimation is created in init() only when an icon resource was set. The
            // animation starts after super.show() so that it runs on an attached view.
            if (builder.loadingIconRes != -1 && rotateAnimation != null) {
                loadingIcon.startAnimation(rotateAnimation);
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public void dismiss() {
        // The tick is removed before the owner check, so the countdown stops even when this method
        // returns early and leaves the window open.
        if (countdownTask != null ) {
            mHandlerMain.removeCallbacks(countdownTask);
        }
        // Unlike show(), this only requires the owner not to be destroyed, so a finishing owner
        // still lets the dialog close.
        if (getOwnerActivity() == null || getOwnerActivity().isDestroyed()) {
            return;
        }
        super.dismiss();

    }

    private void init() {
        // Ticks are posted to the main looper because they change button text, which must happen
        // on the UI thread.
        mHandlerMain = new Handler(Looper.getMainLooper());
        setContentView(com.baidu.duer.superapp.device.R.layout.trans_dialog_layout);
        mTitleView = findViewById(com.baidu.duer.superapp.device.R.id.tv_title);
        contentView = findViewById(com.baidu.duer.superapp.device.R.id.tv_content);
        confirmButton = findViewById(com.baidu.duer.superapp.device.R.id.tv_confirm);
        cancelButton = findViewById(com.baidu.duer.superapp.device.R.id.tv_cancel);

        loadingRoot = findViewById(com.baidu.duer.superapp.device.R.id.ll_loading_root);
        loadingIcon = findViewById(com.baidu.duer.superapp.device.R.id.tv_loading_icon);
        loadingText = findViewById(com.baidu.duer.superapp.device.R.id.tv_loading_text);
        // Both Builder flags default to false, so unless setCancelable3 or
        // setCancelableOnTouchOutside is called, neither the back key nor an outside touch closes
        // the dialog.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);

        // A null title hides the view, but an empty string leaves it visible. A gravity of -1
        // keeps the layout's own gravity.
        if (builder.title == null) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(builder.title);
            if (builder.titleGravity != -1) {
                mTitleView.setGravity(builder.titleGravity);
            }
        }

        if (builder.content == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(builder.content);
            if (builder.contentGravity != -1) {
                contentView.setGravity(builder.contentGravity);
            }
            // Spannable content gets link handling so that clickable spans respond to taps.
            if (builder.content instanceof Spannable) {
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // This runs after the content block, so when a line limit is set its scrolling movement
        // method replaces the link movement method chosen above.
        if (builder.contentMaxLines != -1) {
            contentView.setMaxLines(builder.contentMaxLines);
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // Loading mode: setting either the loading text or the loading icon shows the loading area
        // and hides the title and content, even if they were set. The buttons are handled
        // separately below.
        if (builder.loadingTextValue != null) {
            loadingRoot.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loadingText.setText(builder.loadingTextValue);
        }

        // The icon path also builds the rotation that show() starts.
        if (builder.loadingIconRes != -1) {
            loadingRoot.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loadingIcon.setImageResource(builder.loadingIconRes);
            initRotateAnimation();
        }

        // A null text hides the button. The handler dismisses first and then calls the Builder's
        // listener, so the listener runs after the countdown has been cancelled.
        if (builder.positiveText == null) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setText(builder.positiveText);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(v);
                    }
                }
            });
            // A color of 0 means unset, so a fully transparent color cannot be applied through
            // this setting.
            if (builder.positiveTextColor != 0) {
                confirmButton.setTextColor(builder.positiveTextColor);
            }
        }

        // The negative button has the same dismiss-then-listener order but no text color option.
        if (builder.negativeText == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(builder.negativeText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (builder.negativeListener != null) {
                        builder.negativeListener.onClick(v);
                    }
                }
            });
        }

    }

    /**
     * Makes one counterclockwise turn (0 to -360 degrees) around the view centre every 800 ms,
     * repeating forever at constant speed.
     */
    private void initRotateAnimation() {
        rotateAnimation = new RotateAnimation(
                0, -360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(800);

        LinearInterpolator lin = new LinearInterpolator(); //设置插值器
        rotateAnimation.setInterpolator(lin);
    }

    /**
     * Ticks once a second on the main handler. Example with countdownSeconds 3: the label shows 3,
     * 2, 1 and 0 at 0, 1, 2 and 3 seconds after show(). The run at 4 seconds finds leftTime at -1
     * and dismisses.
     */
    private class CountdownTask implements Runnable {
        /**
         * Read when show() creates the task, so it uses the Builder value at that moment.
         */
        long leftTime = builder.countdownSeconds;

        @Override
        public void run() {
            if (leftTime >= 0) {
                updateCountdownText();
            } else {
                dismiss();
                return;
            }
            // The decrement comes after the update so the first label shows the full count. The
            // task then reposts itself.
            leftTime--;
            mHandlerMain.postDelayed(this, 1000);
        }

        /**
         * Appends the remaining seconds to the button's Builder text, e.g. "OK ( 2 )". If that
         * text is empty, the label is left alone. The null Locale means no localization is applied
         * when formatting.
         */
        private void updateCountdownText() {
            if (builder.countdownTarget == BUTTON_POSITIVE) {
                if (!TextUtils.isEmpty(builder.positiveText)) {
                    confirmButton.setText(String.format((Locale) null, "%s ( %d )",
                            builder.positiveText, leftTime));
                }

            } else {
                if (!TextUtils.isEmpty(builder.negativeText)) {
                    cancelButton.setText(String.format((Locale) null, "%s ( %d )", builder.negativeText,
                            leftTime));
                }
            }
        }
    }

    /**
     * Mutable settings holder whose setters all return this for chaining. A value of -1 means
     * unset for the gravities, the max lines and the loading icon.
     */
    public static class Builder {
        private Context context;
        private String title;
        private int titleGravity = -1;
        private CharSequence content;
        private int contentGravity = -1;
        private int contentMaxLines = -1;

        private String positiveText;
        private int positiveTextColor;
        private View.OnClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;

        private boolean cancelable;
        private boolean cancelableOnTouchOutside;

        /**
         * 倒计时秒数
         */
        private long countdownSeconds;
        /**
         * 倒计时作用于哪个按钮
         */
        private long countdownTarget;



        private int loadingIconRes = -1;
        private String loadingTextValue;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            // A resource id of 0 or less gives a null title, which hides the title view. The other
            // resource setters follow the same rule for their fields.
            this.title = titleRes > 0 ? context.getResources().getString(titleRes) : null;
            return this;
        }

        public Builder setTitleResWithGravity(int titleRes, int gravity) {
            this.title = titleRes > 0 ? context.getResources().getString(titleRes) : null;
            this.titleGravity = gravity;
            return this;
        }

        public Builder setContent(CharSequence content) {
            // Keeps whatever content gravity was set before, which is -1 by default.
            return setContentWithGravity(content, contentGravity);
        }

        public Builder setContentWithGravity(CharSequence content, int gravity) {
            this.content = content;
            this.contentGravity = gravity;
            return this;
        }




        public Builder setContentRes(int contentRes) {
            // Like setContent, this keeps the previously set gravity.
            return setContentResWithGravity(contentRes, contentGravity);
        }

        public Builder setContentResWithGravity(int contentRes, int gravity) {
            this.content = contentRes > 0 ? context.getResources().getString(contentRes) : null;
            this.contentGravity = gravity;
            return this;
        }

        public Builder setNegativeButton(String negativeText,
                                         View.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButtonRes(int textRes,
                                            View.OnClickListener listener) {
            this.negativeText = textRes > 0 ? context.getResources().getString(textRes) : null;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText,
                                         View.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButtonRes(int textRes,
                                            View.OnClickListener listener) {
            this.positiveText = textRes > 0 ? context.getResources().getString(textRes) : null;
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置是否可以通过按返回键关闭
         */
        public Builder setCancelable3(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置触摸到对话框外后，对话框是否会消失
         */
        public Builder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        /**
         * The target should be BUTTON_POSITIVE or BUTTON_NEGATIVE. The int widens into the long
         * field for the comparison.
         */
        public Builder setCountdown(long seconds, int target) {
            this.countdownSeconds = seconds;
            this.countdownTarget = target;
            return this;
        }
        public Builder setContentMaxLines(int contentMaxLines){
            this.contentMaxLines = contentMaxLines;
            return this;
        }
        public Builder setLoadingIcon(int iconRes) {
            this.loadingIconRes = iconRes;
            return this;
        }

        public Builder setLoadingTextRes(int textRes) {
            this.loadingTextValue = textRes > 0 ? context.getResources().getString(
                    textRes) : null;
            return this;
        }

        public Builder setLoadingText(String text) {
            this.loadingTextValue = text;
            return this;
        }

        /**
         * No reference to the dialog is returned, so it can only close through its buttons, the
         * countdown or its cancel settings.
         */
        public void show() {
            build().show();
        }

        /**
         * The owner activity is set only when the context is an Activity. Both show() and
         * dismiss() return early without it.
         */
        public TransDialog build() {
            TransDialog dialog = new TransDialog(context, this);
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
            return dialog;
        }
    }
}
