/*
 * A configurable dialog whose Builder gathers text, listeners, gravities, a countdown and an
 * optional icon, then hands itself to the private constructor. The constructor reads every Builder
 * value once in initView, so changing the Builder after create() has no effect on that dialog.
 * show() only proceeds while an owner activity exists and is alive; it then starts a main-thread
 * countdown task and the icon spin. A subtitle or icon switches the layout to the loading row and
 * hides title and message. The countdown writes the remaining seconds into the confirm button and
 * finally calls dismiss().
 */
package com.baidu.duer.superapp.device.tws.setting.tap;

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

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.baidu.duer.superapp.device.R;

import java.util.Locale;

public class TapSettingDialog extends Dialog {

    /**
     * Fluent setter chain; each setter returns this. The private static getters let the enclosing
     * dialog read the fields in initView.
     */
    public static class Builder {
        private Context context;
        private String secondaryText;
        private String confirmText;
        private String title;
        private String subtitle;
        private CharSequence message;
        private View.OnClickListener secondaryListener;
        private View.OnClickListener confirmListener;
        private int textColor;
        /**
         * Countdown length in seconds; 0 turns the countdown off. The type only changes the button
         * text when it equals 1.
         */
        private long countdownSeconds;
        private long countdownType;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        /**
         * A value of -1 in these four fields means "not set", so initView leaves the layout's own
         * gravity, line limit or icon in place.
         */
        private int titleGravity = -1;
        private int messageGravity = -1;
        private int messageMaxLines = -1;
        private int iconRes = -1;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSecondaryButtonText(String secondaryText, View.OnClickListener listener) {
            this.secondaryText = secondaryText;
            this.secondaryListener = listener;
            return this;
        }

        public Builder setSecondaryButton(@StringRes int id, View.OnClickListener listener) {
            // Ids of 0 or below give null text, and a null title, message or confirm text hides
            // that view in initView.
            String text = id > 0 ? context.getResources().getString(id) : null;
            return setSecondaryButtonText(text, listener);
        }

        public Builder setCountdown(long secondsInFuture, int type) {
            countdownSeconds = secondsInFuture;
            countdownType = type;
            return this;
        }

        public Builder setConfirmButtonText(String confirmText, View.OnClickListener listener) {
            this.confirmText = confirmText;
            this.confirmListener = listener;
            return this;
        }

        public Builder setConfirmButton(@StringRes int id, View.OnClickListener listener) {
            String text = id > 0 ? context.getResources().getString(id) : null;
            return setConfirmButtonText(text, listener);
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleRes(@StringRes int id) {
            String text = id > 0 ? context.getResources().getString(id) : null;
            return setTitleText(text);
        }

        /**
         * Calls setTitleRes first, so a non-positive id clears the title and the view is hidden
         * even when a gravity is passed.
         */
        public Builder setTitle(@StringRes int id, int gravity) {
            setTitleRes(id);
            this.titleGravity = gravity;
            return this;
        }

        public Builder setIconRes(@DrawableRes int id) {
            this.iconRes = id;
            return this;
        }

        public Builder setSubtitle(String text) {
            subtitle = text;
            return this;
        }

        public Builder setSubtitleRes(@StringRes int id) {
            String text = id > 0 ? context.getResources().getString(id) : null;
            return setSubtitle(text);
        }

        public Builder setMessage(CharSequence message, int gravity) {
            this.message = message;
            messageGravity = gravity;
            return this;
        }

        /**
         * Reuses whatever gravity was set before, so calling setMessage(text, gravity) and then
         * setMessageText keeps that gravity.
         */
        public Builder setMessageText(CharSequence message) {
            return setMessage(message, messageGravity);
        }

        /**
         * Like setMessageText, keeps the earlier message gravity and only swaps the text.
         */
        public Builder setMessageResOnly(@StringRes int id) {
            return setMessageRes(id, messageGravity);
        }

        public Builder setMessageRes(@StringRes int id, int gravity) {
            String text = id > 0 ? context.getResources().getString(id) : null;
            return setMessage(text, gravity);
        }

        public Builder setMessageMaxLines(int maxLines) {
            this.messageMaxLines = maxLines;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancelable) {
            canceledOnTouchOutside = cancelable;
            return this;
        }

        /**
         * The owner activity is only set when the context is an Activity; without one, show()
         * returns without showing anything.
         */
        public TapSettingDialog create() {
            TapSettingDialog dialog = new TapSettingDialog(context, this);
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
            return dialog;
        }

        /**
         * Builds a fresh dialog on every call, so two calls stack two dialogs.
         */
        public void show() {
            create().show();
        }

        private static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        private static boolean isCanceledOnTouchOutside(Builder builder) {
            return builder.canceledOnTouchOutside;
        }

        private static int getTitleGravity(Builder builder) {
            return builder.titleGravity;
        }

        private static int getMessageGravity(Builder builder) {
            return builder.messageGravity;
        }

        private static int getMessageMaxLines(Builder builder) {
            return builder.messageMaxLines;
        }

        private static String getConfirmText(Builder builder) {
            return builder.confirmText;
        }

        private static long getCountdown(Builder builder) {
            return builder.countdownSeconds;
        }

        private static String getTitle(Builder builder) {
            return builder.title;
        }

        private static int getTextColor(Builder builder) {
            return builder.textColor;
        }

        private static String getSubtitle(Builder builder) {
            return builder.subtitle;
        }

        private static CharSequence getMessage(Builder builder) {
            return builder.message;
        }

        private static View.OnClickListener getConfirmListener(Builder builder) {
            return builder.confirmListener;
        }

        private static long getCountdownType(Builder builder) {
            return builder.countdownType;
        }

        private static int getIconRes(Builder builder) {
            return builder.iconRes;
        }
    }

    private Builder builder;

    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;

    private View loadingRoot;
    private ImageView loadingIcon;
    private TextView loadingText;

    /**
     * Only created when an icon resource is set; show() checks it for null before starting it.
     */
    private RotateAnimation rotateAnimation;

    /**
     * Runs on the main looper, so countdown ticks may touch views directly.
     */
    private Handler handler;

    /**
     * Kept so dismiss() can remove pending ticks; it stays null when no countdown is set.
     */
    private Runnable countDownTask;

    public static final int MODE_TEXT = 1;

    public static final int MODE_LOADING = 2;

    /**
     * One full turn counter-clockwise (0 to -360 degrees) about the view's centre, every 800 ms,
     * at constant speed, repeated without end.
     */
    private void initRotateAnimation() {
        rotateAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void show() {
        try {
            // Showing over a destroyed or finishing activity would fail, so the call does nothing
            // in that state.
            if (getOwnerActivity() == null || getOwnerActivity().isDestroyed() || getOwnerActivity().isFinishing()) {
                return;
            }
            super.show();
            // A new task is made on each show, so the count restarts from the Builder's full
            // value. post runs the first tick right away, and that tick shows the full count.
            if (Builder.getCountdown(builder) > 0) {
                countDownTask = new CountDownTask();
                handler.post(countDownTask);
            }
            // The animation only exists when an icon was set, and both conditions are needed to
            // start the spin.
            if (Builder.getIconRes(builder) != -1 && rotateAnimation != null) {
                loadingIcon.startAnimation(rotateAnimation);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns when there is no owner activity or it is destroyed, but still dismisses while the
     * owner is finishing. Removing the task stops further ticks from updating text or calling
     * dismiss() again.
     */
    @Override
    public void dismiss() {
        if (countDownTask != null) {
            handler.removeCallbacks(countDownTask);
        }
        if (getOwnerActivity() == null || getOwnerActivity().isDestroyed()) {
            return;
        }
        super.dismiss();
    }

    private void initView() {
        // The handler is made before any countdown can be posted, and show() needs it to be ready.
        handler = new Handler(Looper.getMainLooper());
        setContentView(R.layout.device_knock_dialog_layout);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        loadingRoot = findViewById(R.id.ll_loading_root);
        loadingIcon = findViewById(R.id.tv_loading_icon);
        loadingText = findViewById(R.id.tv_loading_text);

        // Cancel settings default to false, so a Builder that never sets them gives a dialog that
        // back-press and outside touches cannot close.
        setCancelable(Builder.isCancelable(builder));
        setCanceledOnTouchOutside(Builder.isCanceledOnTouchOutside(builder));

        if (Builder.getTitle(builder) == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(Builder.getTitle(builder));
            if (Builder.getTitleGravity(builder) != -1) {
                titleView.setGravity(Builder.getTitleGravity(builder));
            }
        }

        if (Builder.getMessage(builder) == null) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(Builder.getMessage(builder));
            if (Builder.getMessageGravity(builder) != -1) {
                contentView.setGravity(Builder.getMessageGravity(builder));
            }
            // Spannable text may hold clickable spans, and LinkMovementMethod makes them respond
            // to taps.
            if (Builder.getMessage(builder) instanceof Spannable) {
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        // Runs after the Spannable check, so with a line limit the scrolling movement method
        // replaces the link one and the text scrolls instead.
        if (Builder.getMessageMaxLines(builder) != -1) {
            contentView.setMaxLines(Builder.getMessageMaxLines(builder));
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        // Subtitle and icon each hide title and message, even when those were set, and show the
        // loading row. With both set, the row shows the text and the spinning icon.
        if (Builder.getSubtitle(builder) != null) {
            loadingRoot.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loadingText.setText(Builder.getSubtitle(builder));
        }
        if (Builder.getIconRes(builder) != -1) {
            loadingRoot.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loadingIcon.setImageResource(Builder.getIconRes(builder));
            initRotateAnimation();
        }

        // Without confirm text the button is hidden, and the countdown never writes to it, because
        // updateCountText checks the same text.
        if (Builder.getConfirmText(builder) == null) {
            confirmView.setVisibility(View.GONE);
        } else {
            confirmView.setText(Builder.getConfirmText(builder));
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the caller's listener runs, so the listener sees it
                    // already dismissed.
                    dismiss();
                    if (Builder.getConfirmListener(builder) != null) {
                        Builder.getConfirmListener(builder).onClick(v);
                    }

                }
            });
            // 0 is taken as "no colour", and the layout's colour is kept.
            if (Builder.getTextColor(builder) != 0) {
                confirmView.setTextColor(Builder.getTextColor(builder));
            }
        }


    }

    /**
     * Ticks once a second. With a countdown of 3, the button shows 3, 2, 1, 0 at one-second steps,
     * and the next run finds -1 and calls dismiss(), about four seconds after show.
     */
    private class CountDownTask implements Runnable {

        /**
         * Set when the task is created in show(), from the Builder's countdown.
         */
        private long remainingSeconds = Builder.getCountdown(builder);

        @Override
        public void run() {
            // Zero still counts as a visible tick, so dismissal comes one second after "0" is
            // shown.
            if (remainingSeconds >= 0) {
                updateCountText();
                remainingSeconds--;
                handler.postDelayed(this, 1000);
            } else {
                dismiss();
            }
        }

        private void updateCountText() {
            if (Builder.getCountdownType(builder) == 1
                    && !TextUtils.isEmpty(Builder.getConfirmText(builder))) {
                // A null Locale makes String.format use no localization, so the digits stay plain.
                // With text "OK" and 5 seconds left the button reads "OK ( 5 )".
                confirmView.setText(String.format((Locale) null,"%s ( %d )", Builder.getConfirmText(builder), remainingSeconds));
            }
        }
    }

    private TapSettingDialog(@NonNull Context context, Builder builder) {
        // Uses the shared transparent dialog theme, and initView needs the builder field set
        // first.
        super(context, com.baidu.duer.superapp.commonui.R.style.theme_trans_dialog);
        this.builder = builder;
        initView();
    }
}
