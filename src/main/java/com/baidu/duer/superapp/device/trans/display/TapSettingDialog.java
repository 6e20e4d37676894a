/*
 * Builds and shows a single-button dialog with a title, content text, an optional spinning loading
 * view and an optional countdown that dismisses it. A Builder collects the options, and create
 * passes it to the private constructor. The constructor inflates the layout and applies the view
 * options once in init. show only proceeds when an owner activity is set and alive, and create
 * sets one only when the Builder's context is an Activity. Once shown, a main-thread Handler
 * drives the countdown, and dismiss cancels its pending ticks.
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

public class TapSettingDialog extends Dialog {

    private TextView mTitleView;
    private TextView contentView;
    private TextView confirmView;
    private ImageView loadingIcon;
    private TextView loadingText;
    private View loadingView;
    private RotateAnimation loadingAnimation;

    private Builder builder;
    private Handler mHandlerMain;
    /**
     * Kept so dismiss can remove the pending tick; it stays null when no countdown was set.
     */
    private Runnable countdownTask;

    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_NEGATIVE = 2;

    private TapSettingDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.theme_trans_dialog);
        this.builder = builder;
        init();
    }

    @Override
    public void show() {
        try {
            // A dialog built from a non-Activity context has no owner activity and never appears.
            // Any exception thrown while showing is swallowed, so the caller gets no signal either
            // way.
            if (getOwnerActivity() == null || getOwnerActivity().isDestroyed() || getOwnerActivity().isFinishing()) {
                return;
            }

            super.show();

            // The first tick is posted at once, so the countdown text is set right after the
            // window appears.
            if (builder.countdownSeconds > 0) {
                countdownTask = new CountdownTask();
                mHandlerMain.post(countdownTask);
            }

            // Both checks matter, because the animation exists only when init saw a loading icon.
            if (builder.loadingIconRes != -1 && loadingAnimation != null) {
                loadingIcon.startAnimation(loadingAnimation);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void dismiss() {
        // Pending countdown ticks are removed first. Dismissal is skipped while the owner activity
        // is missing or destroyed, because the window may already be gone.
        if (countdownTask != null) {
            mHandlerMain.removeCallbacks(countdownTask);
        }
        if (getOwnerActivity() == null || getOwnerActivity().isDestroyed()) {
            return;
        }

        super.dismiss();
    }

    private class CountdownTask implements Runnable {
        /**
         * Counts down from countdownSeconds inclusive. With 3, the button shows 3, 2, 1 and 0 one
         * second apart, and the fifth tick dismisses the dialog about four seconds after show.
         */
        long leftTime = builder.countdownSeconds;

        @Override
        public void run() {
            if (leftTime < 0) {
                dismiss();
                return;
            }

            updateCountdownText();
            --leftTime;
            mHandlerMain.postDelayed(this, 1000);
        }

        private void updateCountdownText() {
            // Only countdown mode 1 with non-empty confirm text rewrites the button label; in
            // other modes the timer just dismisses silently.
            if (builder.countdownMode != 1 || TextUtils.isEmpty(builder.confirmText)) {
                return;
            }

            // A null Locale means no locale-specific formatting is applied to the number.
            confirmView.setText(String.format((Locale) null, "%s ( %d )", builder.confirmText, leftTime));
        }
    }

    private void init() {
        mHandlerMain = new Handler(Looper.getMainLooper());
        // setContentView must come before the lookups below, or they would find nothing.
        setContentView(com.baidu.duer.superapp.device.R.layout.device_knock_dialog_layout);
        mTitleView = findViewById(com.baidu.duer.superapp.device.R.id.tv_title);
        contentView = findViewById(com.baidu.duer.superapp.device.R.id.tv_content);
        confirmView = findViewById(com.baidu.duer.superapp.device.R.id.tv_confirm);

        loadingView = findViewById(com.baidu.duer.superapp.device.R.id.ll_loading_root);
        loadingIcon = findViewById(com.baidu.duer.superapp.device.R.id.tv_loading_icon);
        loadingText = findViewById(com.baidu.duer.superapp.device.R.id.tv_loading_text);

        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // A null title hides the title view; setTitleRes with an id of 0 or below stores null and
        // hides it too.
        if (builder.title == null) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(builder.title);
            if (builder.titleGravity != -1) {
                mTitleView.setGravity(builder.titleGravity);
            }
        }

        if (builder.contentText == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(builder.contentText);
            if (builder.contentGravity != -1) {
                contentView.setGravity(builder.contentGravity);
            }
            // Spannable content gets link handling so its clickable spans respond to taps.
            if (builder.contentText instanceof Spannable) {
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // Setting maxLines swaps in scrolling movement, which replaces the link handling set just
        // above for Spannable content.
        if (builder.maxLines != -1) {
            contentView.setMaxLines(builder.maxLines);
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // Either loading option hides the title and content in favor of the loading view, even
        // when they were set.
        if (builder.loadingTextRes != null) {
            loadingView.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loadingText.setText(builder.loadingTextRes);
        }

        if (builder.loadingIconRes != -1) {
            loadingView.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loadingIcon.setImageResource(builder.loadingIconRes);
            // The animation is only built here; show starts it.
            createLoadingAnimation();
        }

        if (builder.confirmText == null) {
            confirmView.setVisibility(View.GONE);
        } else {
            confirmView.setText(builder.confirmText);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing first also cancels any pending countdown tick before the listener
                    // runs.
                    dismiss();
                    if (builder.confirmListener != null) {
                        builder.confirmListener.onClick(view);
                    }
                }
            });
            // Zero means no color was chosen, so the layout's own text color stays.
            if (builder.confirmTextColor != 0) {
                confirmView.setTextColor(builder.confirmTextColor);
            }
        }
    }

    private void createLoadingAnimation() {
        // Turns one full counterclockwise rotation about the icon's center every 800 ms, at
        // constant speed and without end.
        loadingAnimation = new RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setDuration(800);
        loadingAnimation.setInterpolator(new LinearInterpolator());
    }

    public static class Builder {

        private Context context;

        private String title;
        /**
         * A value of -1 in the gravity, maxLines and loadingIconRes fields means unset, and init
         * then keeps the layout's own value.
         */
        private int titleGravity = -1;
        private CharSequence contentText;
        private int contentGravity = -1;
        private int maxLines = -1;
        private String cancelText;
        private View.OnClickListener cancelListener;
        private String confirmText;
        private View.OnClickListener confirmListener;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private long countdownSeconds;
        private long countdownMode;
        private int confirmTextColor;

        private int loadingIconRes = -1;
        private String loadingTextRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            // Resource ids of 0 or below yield null, which init treats as unset.
            this.title = titleRes > 0 ? context.getResources().getString(titleRes) : null;
            return this;
        }

        public Builder setTitleWithGravity(int titleRes, int gravity) {
            setTitleRes(titleRes);
            this.titleGravity = gravity;
            return this;
        }

        public Builder setContent(CharSequence contentText) {
            // Passing the stored gravity keeps any gravity set by an earlier call.
            return setContentWithGravity(contentText, contentGravity);
        }

        public Builder setContentWithGravity(CharSequence contentText, int gravity) {
            this.contentText = contentText;
            this.contentGravity = gravity;
            return this;
        }

        public Builder setContentRes(int contentRes) {
            return setContentResWithGravity(contentRes, contentGravity);
        }

        public Builder setContentResWithGravity(int contentRes, int gravity) {
            this.contentText = contentRes > 0 ? context.getResources().getString(contentRes) : null;
            this.contentGravity = gravity;
            return this;
        }

        public Builder setCancelButton(String text, View.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public Builder setCancelButtonRes(int textRes, View.OnClickListener listener) {
            this.cancelText = textRes > 0 ? context.getResources().getString(textRes) : null;
            this.cancelListener = listener;
            return this;
        }

        public Builder setConfirmButton(String text, View.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        public Builder setConfirmButtonRes(int textRes, View.OnClickListener listener) {
            this.confirmText = textRes > 0 ? context.getResources().getString(textRes) : null;
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside2(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Mode 1 shows the remaining seconds on the confirm button. A countdown of 0 or less
         * starts no timer.
         */
        public Builder setCountdown(long countdownSeconds, int countdownMode) {
            this.countdownSeconds = countdownSeconds;
            this.countdownMode = countdownMode;
            return this;
        }

        public Builder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public Builder setLoadingIconRes(int iconRes) {
            this.loadingIconRes = iconRes;
            return this;
        }

        public Builder setLoadingTextRes(int textRes) {
            this.loadingTextRes = textRes > 0 ? context.getResources().getString(textRes) : null;
            return this;
        }

        public Builder setLoadingText(String text) {
            // Literal loading text shares its field with setLoadingTextRes, so whichever is called
            // last wins.
            this.loadingTextRes = text;
            return this;
        }

        public void show() {
            create().show();
        }

        public TapSettingDialog create() {
            TapSettingDialog dialog = new TapSettingDialog(context, this);
            // Without an Activity context no owner is set, and the dialog's show then returns
            // without displaying it.
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
            return dialog;
        }
    }
}
