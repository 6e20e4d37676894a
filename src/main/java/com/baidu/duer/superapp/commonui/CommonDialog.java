/*
 * Builds and shows a configurable alert dialog. A Builder collects the title, message, picture,
 * checkbox, two buttons, gravity, line limit and an optional countdown, and create() hands the
 * Builder to a new dialog. The constructor inflates the layout and reads those settings through
 * the Builder's static accessors in initViews. A null text hides its view, and -1 for gravity or
 * line limit keeps the layout's own value. show() and dismiss() act only while a live owner
 * activity is set, and create() sets one only when the Builder's context is an Activity. A
 * countdown is a Runnable on a main-looper Handler that relabels one button each second and
 * dismisses the dialog when it runs out.
 */
package com.baidu.duer.superapp.commonui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

public class CommonDialog extends Dialog {
    public TextView mTitleView;
    public TextView mContentView;
    public ImageView mPicView;
    public CheckBox mRemindCheckBox;
    public TextView mConfirmButton;
    public TextView mCancelButton;
    public ImageView mWarningIcon;
    /**
     * The source of every setting. It is read at construction, and read again by show(), the
     * countdown task and updateTextLayout, so later changes to the Builder appear only in those
     * later reads.
     */
    public Builder mBuilder;
    /**
     * Bound to the main looper in initViews, so the countdown task runs on the UI thread, where it
     * may change the buttons.
     */
    public Handler mHandler;
    /**
     * Null until show() starts a countdown; dismiss() uses it to cancel the pending tick.
     */
    public Runnable mTimerTask;

    public static final int TYPE_ONE = 1;   //倒计时标志
    /**
     * Any countdown target other than TYPE_ONE, this one included, puts the countdown on the
     * cancel button.
     */
    public static final int TYPE_TWO = 2;

    public CommonDialog(@NonNull Context ctx, Builder builder) {
        // initViews runs here, so all views exist and hold the Builder's settings as soon as
        // construction ends.
        super(ctx, R.style.theme_common_dialog);
        mBuilder = builder;
        initViews();
    }

    @Override
    public void dismiss() {
        // When create() was given a non-Activity context, no owner is set and this returns at
        // once, leaving the dialog and any countdown running.
        if (getOwnerActivity() == null || getOwnerActivity().isDestroyed()
                || getOwnerActivity().isFinishing()) {
            return;
        }
        super.dismiss();
        // The tick is removed only after the dialog has closed, so no further relabel or second
        // dismiss is posted.
        if (mTimerTask != null) {
            mHandler.removeCallbacks(mTimerTask);
        }
    }



    /**
     * Chooses the title's margins and size from whether any body text follows it, and the
     * content's top margin and color from whether a title precedes it. It tests with isEmpty, so
     * an empty string counts as absent here, while initViews still shows a view whose text is
     * empty rather than null.
     */
    public final void updateTextLayout() {
        Context ctx = Builder.getContext(mBuilder);
        // Without a context there are no resources to read, so the inflated layout values stay.
        if (ctx == null) {
            return;
        }
        LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) mTitleView.getLayoutParams();
        // Example: a title with no message and no checkbox text takes the standalone margins and
        // text size; adding either one switches to the with_content values.
        if (TextUtils.isEmpty(Builder.getMessage(mBuilder)) && TextUtils.isEmpty(Builder.getCheckBoxText(mBuilder))) {
            lp0.topMargin = ctx.getResources().getDimensionPixelSize(R.dimen.common_dialog_title_margin_top);
            lp0.bottomMargin = ctx.getResources().getDimensionPixelSize(R.dimen.common_dialog_title_margin_bottom);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.common_dialog_title_text_size));
        } else {
            lp0.topMargin = ctx.getResources().getDimensionPixelSize(R.dimen.common_dialog_title_margin_top_with_content);
            lp0.bottomMargin = ctx.getResources().getDimensionPixelSize(R.dimen.common_dialog_title_margin_bottom_with_content);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.common_dialog_title_text_size_with_content));
        }
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)  mContentView.getLayoutParams();
        if (TextUtils.isEmpty(Builder.getTitle(mBuilder))) {
            lp1.topMargin = ctx.getResources().getDimensionPixelSize(R.dimen.common_dialog_content_margin_top);
            mContentView.setTextColor(ctx.getResources().getColor(R.color.common_dialog_content_color_black));
        } else {
            lp1.topMargin = ctx.getResources().getDimensionPixelSize(R.dimen.common_dialog_content_margin_top_with_title);
            mContentView.setTextColor(ctx.getResources().getColor(R.color.common_dialog_content_color));
        }
    }

    /**
     * Creates the handler, inflates the layout before looking up views, applies the two cancel
     * flags, then fills or hides each part in turn.
     */
    public final void initViews() {
        mHandler = new Handler(Looper.getMainLooper());
        // The findViewById calls below find nothing unless the layout is set first.
        setContentView(R.layout.common_dialog_layout);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mContentView = (TextView) findViewById(R.id.tv_content);
        mPicView = (ImageView) findViewById(R.id.iv_pic);
        mRemindCheckBox = (CheckBox) findViewById(R.id.rb_remind_next);
        mConfirmButton = (TextView) findViewById(R.id.tv_confirm);
        mCancelButton = (TextView) findViewById(R.id.tv_cancel);
        mWarningIcon = (ImageView) findViewById(R.id.iv_header_warning_icon);
        setCancelable(Builder.isCancelable(mBuilder));
        setCanceledOnTouchOutside(Builder.isCanceledOnTouchOutside(mBuilder));

        // Runs after the views are found, because it changes their layout params.
        updateTextLayout();

        // Null hides the title; a gravity of -1, the Builder default, leaves the layout's gravity.
        if (Builder.getTitle(mBuilder) == null) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(Builder.getTitle(mBuilder));
            if (Builder.getTitleGravity(mBuilder) != -1) {
                mTitleView.setGravity(Builder.getTitleGravity(mBuilder));
            }
        }

        if (Builder.isShowWarningIcon(mBuilder)) {
            mWarningIcon.setVisibility(View.VISIBLE);
        } else {
            mWarningIcon.setVisibility(View.GONE);
        }

        if (Builder.getMessage(mBuilder) == null) {
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setText(Builder.getMessage(mBuilder));
            if (Builder.getContentGravity(mBuilder) != -1) {
                mContentView.setGravity(Builder.getContentGravity(mBuilder));
            }
            // Spannable messages get a link movement method so that ClickableSpans in them receive
            // taps.
            if (Builder.getMessage(mBuilder) instanceof Spannable) {
                mContentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // Example: a null or empty URL hides the image; any other URL is loaded by Glide with a
        // circle crop.
        if (!TextUtils.isEmpty(Builder.getPicUrl(mBuilder))) {
            mPicView.setVisibility(View.VISIBLE);
            Glide.with(mPicView.getContext())
                    .load(Builder.getPicUrl(mBuilder))
                    .apply(new RequestOptions().circleCrop())
                    .into(mPicView);
        } else {
            mPicView.setVisibility(View.GONE);
        }

        // A line limit makes the content scroll. This runs after the Spannable branch, so it
        // replaces the link movement method when both apply.
        if (Builder.getMaxLines(mBuilder) != -1) {
            mContentView.setMaxLines(Builder.getMaxLines(mBuilder));
            mContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        if (Builder.getCheckBoxText(mBuilder) == null) {
            mRemindCheckBox.setVisibility(View.GONE);
        } else {
            // Only a positive drawable id sets a left icon; the setCheckBox overloads without an
            // icon leave the field as it was, 0 by default.
            if (Builder.getCheckBoxIcon(mBuilder) > 0) {
                mRemindCheckBox.setCompoundDrawablesWithIntrinsicBounds(
                        Builder.getCheckBoxIcon(mBuilder), 0, 0, 0);
            }
            mRemindCheckBox.setVisibility(View.VISIBLE);
            mRemindCheckBox.setText(Builder.getCheckBoxText(mBuilder));
            mRemindCheckBox.setOnCheckedChangeListener(Builder.getCheckBoxListener(mBuilder));
        }

        if (Builder.getConfirmText(mBuilder) == null) {
            mConfirmButton.setVisibility(View.GONE);
        } else {
            mConfirmButton.setText(Builder.getConfirmText(mBuilder));
            // Each button dismisses the dialog first, then calls its optional listener with the
            // clicked view.
            mConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (Builder.getConfirmListener(mBuilder) != null) {
                        Builder.getConfirmListener(mBuilder).onClick(v);
                    }
                }
            });
            // A color of 0 counts as not set, so the layout's color stays.
            if (Builder.getConfirmTextColor(mBuilder) != 0) {
                mConfirmButton.setTextColor(Builder.getConfirmTextColor(mBuilder));
            }
        }
        if (Builder.getCancelText(mBuilder) == null) {
            mCancelButton.setVisibility(View.GONE);
        } else {
            mCancelButton.setText(Builder.getCancelText(mBuilder));
            mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (Builder.getCancelListener(mBuilder) != null) {
                        Builder.getCancelListener(mBuilder).onClick(v);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        // Exceptions here are swallowed, so a show that throws does nothing further and starts no
        // countdown.
        try {
            if (getOwnerActivity() == null || getOwnerActivity().isDestroyed() || getOwnerActivity().isFinishing()) {
                return;
            }
            super.show();
            // Posting without delay shows the first count at once; a zero or negative countdown
            // leaves the button text as set.
            if (Builder.getCountdownSeconds(mBuilder) > 0) {
                mTimerTask = new CountDownTask();
                mHandler.post(mTimerTask);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Inner class so it can read its dialog's Builder and buttons; it reposts itself on mHandler
     * once per second.
     */
    public class CountDownTask implements Runnable {
        public long remainingSeconds;

        public CountDownTask() {
            // Counts down from the Builder's value; show() creates this task only when that value
            // is positive.
            remainingSeconds = Builder.getCountdownSeconds(mBuilder);
        }

        public final void updateButtonText() {
            // Example: target 1, confirm text "OK" and 5 seconds left gives "OK ( 5 )". The null
            // locale means String.format applies no localization. An empty text leaves the button
            // untouched.
            if (Builder.getCountdownTarget(mBuilder) == TYPE_ONE) {
                if (!TextUtils.isEmpty(Builder.getConfirmText(mBuilder))) {
                    mConfirmButton.setText(String.format((Locale) null, "%s ( %d )",
                            Builder.getConfirmText(mBuilder), remainingSeconds));
                }
            } else {
                if (!TextUtils.isEmpty(Builder.getCancelText(mBuilder))) {
                    mCancelButton.setText(String.format((Locale) null, "%s ( %d )",
                            Builder.getCancelText(mBuilder), remainingSeconds));
                }
            }
        }

        @Override
        public void run() {
            // 每秒刷新一次按钮上的倒计时，结束后关闭弹窗
            if (remainingSeconds >= 0) {
                // Example: a 3-second countdown shows 3, 2, 1 and 0 on ticks one second apart; the
                // fifth tick, about four seconds after show(), finds -1 and dismisses.
                updateButtonText();
                --remainingSeconds;
                mHandler.postDelayed(this, 1000);
            } else {
                // No further tick is posted after this branch.
                dismiss();
            }
        }
    }

    /**
     * Collects settings through chained setters that each return this; the dialog reads them back
     * through the static accessors at the end.
     */
    public static class Builder {
        public Context mContext;
        public String mTitle;
        public CharSequence mMessage;
        public String mCancelText;
        public String mConfirmText;
        public String mPicUrl;
        public View.OnClickListener mCancelListener;
        public View.OnClickListener mConfirmListener;
        public int mConfirmTextColor;
        public String mCheckBoxText;
        public CompoundButton.OnCheckedChangeListener mCheckBoxListener;
        @DrawableRes
        public int mCheckBoxIcon;
        public boolean mCancelable;
        public boolean mCanceledOnTouchOutside;
        /**
         * In these three fields, -1 means not set, so the dialog keeps the layout's own gravity
         * and line limit.
         */
        public int mTitleGravity = -1;
        public int mContentGravity = -1;
        public int mMaxLines = -1;
        /**
         * The default of 0 disables the countdown.
         */
        public long mCountdownSeconds;
        public long mCountdownTarget; //倒计时显示在哪个按钮上：1 为确定按钮，其他为取消按钮
        public boolean mShowWarningIcon = false;

        public Builder(Context ctx) {
            this.mContext = ctx;
        }

        public Builder setMessage(CharSequence message, int gravity) {
            this.mMessage = message;
            mContentGravity = gravity;
            return this;
        }

        public Builder setMaxLines(int maxLines) {
            this.mMaxLines = maxLines;
            return this;
        }

        /**
         * Keeps any content gravity set earlier, which is -1 by default.
         */
        public Builder setMessage(CharSequence message) {
            return setMessage(message, mContentGravity);
        }

        public Builder setMessageRes(int resId) {
            return setMessageResWithGravity(resId, mContentGravity);
        }

        public Builder setMessageResWithGravity(int resId, int gravity) {
            // A resource id of 0, or one that fails to load, stores null, and a null message hides
            // the content view.
            this.mMessage = getString(resId);
            mContentGravity = gravity;
            return this;
        }

        public Builder setNegativeButton(int resId, View.OnClickListener listener) {
            mCancelText = getString(resId);
            mCancelListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mCancelText = text;
            mCancelListener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId, View.OnClickListener listener) {
            mConfirmText = getString(resId);
            mConfirmListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mConfirmText = text;
            mConfirmListener = listener;
            return this;
        }

        public Builder setConfirmTextColor(int color) {
            mConfirmTextColor = color;
            return this;
        }

        public Builder setCheckBox(int resId,
                                   int iconResId,
                                   CompoundButton.OnCheckedChangeListener listener) {
            mCheckBoxText = getString(resId);
            mCheckBoxListener = listener;
            mCheckBoxIcon = iconResId;
            return this;
        }

        public Builder setCheckBox(int resId, CompoundButton.OnCheckedChangeListener listener) {
            mCheckBoxText = getString(resId);
            mCheckBoxListener = listener;
            return this;
        }

        public Builder setCheckBox(String text, CompoundButton.OnCheckedChangeListener listener) {
            mCheckBoxText = text;
            mCheckBoxListener = listener;
            return this;
        }

        /**
         * Sets the owner activity only for an Activity context; without an owner, show() and
         * dismiss() on the dialog return without acting.
         */
        public CommonDialog create() {
            CommonDialog d = new CommonDialog(mContext, this);
            if (mContext instanceof Activity) {
                d.setOwnerActivity((Activity) mContext);
            }

            return d;
        }

        /**
         * The duration is counted in seconds, one tick each. A target of 1 (TYPE_ONE) labels the
         * confirm button; any other value labels the cancel button.
         */
        public CommonDialog.Builder setCountdown(long duration, int target) {
            mCountdownSeconds = duration;
            mCountdownTarget = target;
            return this;
        }

        public Builder setTitle(int resId) {
            mTitle = getString(resId);
            return this;
        }

        /**
         * Loads the title first, then stores the gravity; the gravity is stored even when the load
         * gives null.
         */
        public Builder setTitle(int resId, int gravity) {
            setTitle(resId);
            mTitleGravity = gravity;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setCancelable2(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setPicUrl(String picUrl) {
            this.mPicUrl = picUrl;
            return this;
        }

        public Builder setShowWarningIcon(boolean showWarningIcon) {
            this.mShowWarningIcon = showWarningIcon;
            return this;
        }

        /**
         * Builds a new dialog on every call, so two calls give two separate dialogs.
         */
        public void show() {
            create().show();
        }

        public void show2() {
            show();
        }

        /**
         * Returns null for an id of 0 or below, a missing context or a failed lookup. Setters
         * given such ids therefore hide the matching part instead of throwing.
         */
        public final String getString(int resId) {
            if (resId <= 0 || mContext == null) {
                return null;
            }
            try {
                Resources res = mContext.getResources();
                return res.getString(resId);
            } catch (Exception ignore) {
                return null;
            }
        }


        /**
         * Static accessors that the dialog and its countdown task use to read the Builder's
         * fields.
         */
        public static long getCountdownSeconds(Builder builder) {
            return builder.mCountdownSeconds;
        }

        public static int getMaxLines(Builder builder) {
            return builder.mMaxLines;
        }

        public static String getCheckBoxText(Builder builder) {
            return builder.mCheckBoxText;
        }

        public static int getCheckBoxIcon(Builder builder) {
            return builder.mCheckBoxIcon;
        }

        public static CompoundButton.OnCheckedChangeListener getCheckBoxListener(Builder builder) {
            return builder.mCheckBoxListener;
        }

        public static String getConfirmText(Builder builder) {
            return builder.mConfirmText;
        }

        public static View.OnClickListener getConfirmListener(Builder builder) {
            return builder.mConfirmListener;
        }

        public static int getConfirmTextColor(Builder builder) {
            return builder.mConfirmTextColor;
        }

        public static String getCancelText(Builder builder) {
            return builder.mCancelText;
        }

        public static View.OnClickListener getCancelListener(Builder builder) {
            return builder.mCancelListener;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.mCancelable;
        }

        public static Context getContext(Builder builder) {
            return builder.mContext;
        }

        public static long getCountdownTarget(Builder builder) {
            return builder.mCountdownTarget;
        }

        public static boolean isCanceledOnTouchOutside(Builder builder) {
            return builder.mCanceledOnTouchOutside;
        }

        public static String getTitle(Builder builder) {
            return builder.mTitle;
        }

        public static int getTitleGravity(Builder builder) {
            return builder.mTitleGravity;
        }

        public static boolean isShowWarningIcon(Builder builder) {
            return builder.mShowWarningIcon;
        }

        public static CharSequence getMessage(Builder builder) {
            return builder.mMessage;
        }

        public static int getContentGravity(Builder builder) {
            return builder.mContentGravity;
        }

        public static String getPicUrl(Builder builder) {
            return builder.mPicUrl;
        }

    }

}
