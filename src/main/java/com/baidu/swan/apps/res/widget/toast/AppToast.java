/*
 * Shows custom toast views inside an activity by attaching them to its content view instead of
 * using the system toast. Each public show method inflates a layout, fills in text, icons and
 * click or touch listeners, and picks FrameLayout placement. It then hands the view to
 * showWithAnimRes or showWithAnimation, which posts the attach onto the anchor's message queue and
 * schedules one shared auto-hide runnable. Four static fields carry state across calls: the
 * current toast, an optional full-size click-catching overlay, the pending hide runnable and the
 * highLoading flag that decides whether the overlay is added. dismissToast clears that state at
 * once, and the views are removed only after an exit animation.
 */
package com.baidu.swan.apps.res.widget.toast;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import host.HostRegistry;

/**
 * Holds no state except its static fields, so every caller in the process shares one current toast
 * and one hide runnable; showing a new toast detaches the previous one.
 */
public class AppToast {

    /**
     * Read inside the posted attach step of showWithAnimation rather than when a show method is
     * called, so it must already hold the wanted value before showWithAnimRes is reached. Only
     * showHighLoadingToast and showHighlightToast assign it; the other show methods leave it as
     * last set, so a true value keeps adding the overlay for later toasts too.
     */
    public static boolean highLoading;
    /**
     * The toast currently attached, set only after the posted attach step has added it;
     * dismissToast reads and clears it, and the next show detaches whatever it still points to.
     */
    public static View toastView;
    /**
     * One runnable reused for the auto-hide of whichever toast is current; it is created lazily in
     * showWithAnimation and set back to null by dismissToast, so each dismissal makes the next
     * show build a fresh one.
     */
    public static Runnable hideRunnable;
    /**
     * Full-size clickable FrameLayout added to the anchor before the toast while highLoading is
     * true, so it sits beneath the toast and swallows taps meant for the page; null when none is
     * showing or after dismissToast.
     */
    public static View clickToastView;

    /**
     * Loads animRes with the anchor's context and defers to showWithAnimation; a null anchor (for
     * example when getContentView found no content view) or a null toast makes the call do
     * nothing, including not arming the hide timer.
     */
    public static void showWithAnimRes(final View anchor, View toast, final int durationSec, final FrameLayout.LayoutParams layoutParams, @AnimRes int animRes) {
        if (anchor != null && toast != null) {
            Animation animation = AnimationUtils.loadAnimation(anchor.getContext(), animRes);
            showWithAnimation(anchor, toast, durationSec, layoutParams, animation);
        }
    }

    /**
     * The view work happens in a posted runnable while the timer is armed right away, so the
     * display time starts counting before the toast is on screen. Nothing happens for a null
     * anchor or toast, and nothing at all, not even the timer, for an anchor that is not a
     * ViewGroup.
     */
    public static void showWithAnimation(final View anchor, final View toast, final int durationSec, final FrameLayout.LayoutParams layoutParams, final Animation animation) {
        if (anchor != null && toast != null) {
            final Context context = anchor.getContext();
            // Detaches the toast from any parent first, because addView throws for a view that
            // already has a parent; this lets a caller show the same view object again.
            if (toast.getParent() instanceof ViewGroup) {
                ((ViewGroup) toast.getParent()).removeView(toast);
            }
            // A clickable toast consumes the touches that land on it, so they do not fall through
            // to the views beneath it.
            toast.setClickable(true);
            if (anchor instanceof ViewGroup) {
                // Posting defers the attach to the anchor's thread after its current work; the
                // hide runnable posted further down goes to the same queue later, so even with
                // durationSec 0 the attach runs before the hide.
                anchor.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the flag is set, any previous overlay is detached before a new one
                        // is built, so repeated high-loading toasts do not stack overlays.
                        if (isHighLoading() && anchor != null) {
                            //拦截点击事件
                            if (getClickToastView() != null && getClickToastView().getParent() instanceof ViewGroup) {
                                ((ViewGroup) getClickToastView().getParent()).removeView(
                                        getClickToastView());
                            }
                            // Returns before adding views to an activity that is already
                            // finishing; then neither overlay nor toast is attached and the static
                            // fields keep their old values, while the hide timer armed below still
                            // fires.
                            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                return;
                            }
                            FrameLayout clickToast = new FrameLayout(context);
                            clickToast.setClickable(true);
                            FrameLayout.LayoutParams clickLp = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                            // The overlay starts topMargin pixels below the anchor's top edge, as
                            // ToastLayoutUtils computes it for this context, so touches in the
                            // band above it still reach the views underneath.
                            int topMargin = ToastLayoutUtils.getTopMargin(context);
                            clickLp.topMargin = topMargin;
                            if (anchor instanceof ViewGroup) {
                                ((ViewGroup) anchor).addView(clickToast, clickLp);
                                //保存拦截点击view
                                setClickToastView(clickToast);
                            }
                        }
                        // Detaches the previously shown toast, if any, so only the newest stays on
                        // screen; it is removed at once, without the exit animation dismissToast
                        // would play.
                        if (getToastView() != null
                                && getToastView().getParent() instanceof ViewGroup) {
                            ((ViewGroup) getToastView().getParent()).removeView(getToastView());
                        }
                        // Covers the path where highLoading is false and the first check never
                        // ran; a finishing activity gets no toast and toastView keeps its previous
                        // value.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        ((ViewGroup) anchor).addView(toast, layoutParams);
                        // The animation starts after addView, so it runs on a view that is
                        // attached and will be drawn.
                        toast.startAnimation(animation);
                        // Recorded only once attached, so a dismissToast that runs before this
                        // posted step still sees the earlier toast, or null.
                        setToastView(toast);
                    }
                });
                // The same instance is kept across shows so the earlier pending post can be found
                // by identity in the else branch.
                if (hideRunnable == null) {
                    hideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            dismissToast();
                        }
                    };
                } else {
                    // Drops the earlier toast's pending auto-hide so it can't cut this one short.
                    anchor.removeCallbacks(hideRunnable);
                }
                // Seconds to milliseconds: durationSec 3 posts the hide 3000 ms from now;
                // durationSec 0 lets the posted attach run first and then hides right after it.
                anchor.postDelayed(hideRunnable, durationSec * 1000);
            }
        }
    }

    /**
     * Starts the exit of the current toast and clears all shared state at once; the views leave
     * the hierarchy only after the exit animation ends. Called by the auto-hide runnable and by
     * the click handlers below; with no current toast it does nothing, so a tap after the timer
     * has already fired has no effect. The class lock it takes is not taken by any show method.
     */
    public synchronized static void dismissToast() {
        // The views are copied to locals because the static fields are set to null below, before
        // the posted runnable and animation callback run; the callbacks still reach the views
        // being dismissed even if a newer toast has been shown meanwhile.
        final View toast = toastView;
        if (toast != null) {
            final View clickView = clickToastView;
            // Posted to the toast's own queue, so the exit animation starts on a later pass, after
            // this method has already cleared the statics.
            toast.post(new Runnable() {
                @Override
                public void run() {
                    // A new Animation is loaded for each dismissal, so the listener below belongs
                    // to this exit alone.
                    Animation animation = AnimationUtils.loadAnimation(toast.getContext(), R.anim.aiapps_toast_exit);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Removal is posted rather than done inside onAnimationEnd, so the
                            // hierarchy changes after the animation callback has returned; if the
                            // toast was already detached, for example by a newer show, nothing is
                            // queued.
                            if (toast.getParent() instanceof ViewGroup) {
                                toast.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The parent is checked again because it can change
                                        // between posting and running.
                                        if (toast.getParent() != null) {
                                            ((ViewGroup) toast.getParent()).removeView(toast);
                                        }
                                    }
                                });
                            }
                            // The overlay is removed together with the toast when the exit
                            // animation ends, so touches stay blocked until the toast is gone.
                            if (clickView != null) {
                                clickView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (clickView != null && clickView.getParent() != null) {
                                            if (clickView.getParent() instanceof ViewGroup) {
                                                ((ViewGroup) clickView.getParent()).removeView(clickView);
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    toast.startAnimation(animation);
                }
            });
            // Cancels any auto-hide still queued for this toast through the toast view's queue,
            // before hideRunnable is nulled and the link to it is lost.
            toastView.removeCallbacks(hideRunnable);
            // Clearing the fields makes a second call do nothing, makes the next show build a new
            // hide runnable, and keeps the next show from detaching this toast, which the captured
            // locals above remove instead.
            toastView = null;
            hideRunnable = null;
            clickToastView = null;
        }
    }

    //获取Activity根布局
    public static View getContentView(@NonNull Activity activity) {
        // Returns the activity's android.R.id.content view, the parent every show method attaches
        // toasts to, or null when the window is missing; callers either return early on null or
        // pass it on to a method that then does nothing.
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }


    /**
     * Builds a toast with optional left and right images, a message and a check text, whose two
     * tappable areas share one click listener and one touch listener and are told apart by view
     * id. A null leftUri or rightUri hides that image instead of leaving an empty slot. duration
     * is in seconds and goes to showWithAnimRes unchanged.
     */
    public static void showBigPicToast(Activity activity, Uri leftUri, CharSequence messageText, Uri rightUri, CharSequence checkText, final int duration, final ToastLayoutUtils.ToastCallback action) {
        Resources resources = activity.getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a root, so the layout's own root params are dropped and the FrameLayout
        // params built at the end decide placement.
        final LinearLayout toastLayout = (LinearLayout) inflater.inflate(R.layout.aiapps_double_icon_double_text_clickable_toast_view, null);
        toastLayout.setBackground(resources.getDrawable(R.drawable.aiapps_clickable_toast_view_bg));
        // Clickable so taps on the body of the toast outside the two areas are consumed by it.
        toastLayout.setClickable(true);
        SimpleDraweeView bigIconView = toastLayout.findViewById(R.id.gif_toast_left_icon);
        if (bigIconView != null) {
            if (leftUri != null) {
                bigIconView.setImageURI(leftUri);
            } else {
                bigIconView.setVisibility(View.GONE);
            }
        }
        SimpleDraweeView smallIconView = toastLayout.findViewById(R.id.gif_toast_icon_view);
        if (smallIconView != null) {
            if (rightUri != null) {
                smallIconView.setImageURI(rightUri);
            } else {
                smallIconView.setVisibility(View.GONE);
            }
        }
        TextView checkTextView = toastLayout.findViewById(R.id.gif_toast_info_view);
        checkTextView.setTextColor(resources.getColor(R.color.aiapps_white_text));
        checkTextView.setText(messageText);

        TextView textView = toastLayout.findViewById(R.id.gif_toast_check_text);
        textView.setTextColor(resources.getColor(R.color.aiapps_white_text));
        textView.setText(checkText);

        final View clickLeftArea = toastLayout.findViewById(R.id.gif_toast_click_area_left);
        final View clickArea = toastLayout.findViewById(R.id.gif_toast_click_area);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToastClickCallback gets the tapped area as an index, 0 for the left area and
                // -1 for the other click area, and the toast is dismissed afterwards; a view id
                // matching neither area does nothing.
                if (action instanceof ToastLayoutUtils.ToastClickCallback) {
                    ToastLayoutUtils.ToastClickCallback clickCallback = (ToastLayoutUtils.ToastClickCallback) action;
                    if (v.getId() == clickLeftArea.getId()) {
                        clickCallback.onItemClick(0);
                        AppToast.dismissToast();
                    } else if (v.getId() == clickArea.getId()) {
                        clickCallback.onItemClick(-1);
                        AppToast.dismissToast();
                    }
                } else {
                    // Any other callback type gets onAction for either area, and the toast is not
                    // dismissed here, so it stays until its timer fires.
                    action.onAction();
                }
            }
        };

        // Pressed-state feedback done by hand: the touched view is dimmed on press and restored
        // afterwards.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Night mode dims less, to alpha 0.5, than day mode, to 0.2.
                        v.setAlpha(HostRegistry.getConfig().isNightMode() ? 0.5f : 0.2f);
                        break;
                    // Moves keep the dimmed alpha, so sliding a finger over the area keeps it
                    // looking pressed.
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // Every other action, including ACTION_UP and ACTION_CANCEL, restores full
                    // opacity.
                    default:
                        v.setAlpha(1.0f);
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs and its click listener still fires.
                return false;
            }
        };

        if (clickLeftArea != null) {
            clickLeftArea.setOnClickListener(onClickListener);
            clickLeftArea.setOnTouchListener(onTouchListener);
        }
        if (clickArea != null) {
            clickArea.setOnClickListener(onClickListener);
            clickArea.setOnTouchListener(onTouchListener);
        }

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centred horizontally at the bottom of the content view, lifted by the big-picture margin
        // dimension.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = (int) resources.getDimension(R.dimen.aiapps_big_pic_toast_view_margin_bottom);
        showWithAnimRes(getContentView(activity), toastLayout, duration, layoutParams, R.anim.aiapps_big_pic_toast_enter);
    }


    //show toasts
    public static void showClickableToast(@NonNull Activity activity, @NonNull CharSequence topText, int topTextSize, @Nullable CharSequence bottomText, final int durationTime, @Nullable final ToastLayoutUtils.ToastCallback callback) {
        // Shows a text toast with a second line and an icon inside one click area; a tap runs the
        // callback when one is given and then dismisses the toast. Returns without showing
        // anything when the activity has no content view.
        final Resources resources = activity.getResources();
        View decorView = getContentView(activity);
        if (decorView == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(decorView.getContext());
        LinearLayout toastLayout = (LinearLayout) inflater.inflate(R.layout.aiapps_clickable_toast_view, null);
        toastLayout.setBackground(resources.getDrawable(R.drawable.aiapps_clickable_toast_view_bg));
        View clickArea = toastLayout.findViewById(R.id.clickable_toast_click_area);
        // Empty topText leaves the inflated view's own text and size in place.
        if (!TextUtils.isEmpty(topText)) {
            TextView textView = (TextView) toastLayout.findViewById(R.id.clickable_toast_info_view);
            if (textView != null) {
                textView.setText(topText);
                textView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                // The size is taken in dip, so topTextSize 14 means 14 dp scaled by display
                // density.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, topTextSize);
            }
        }
        View lineView = toastLayout.findViewById(R.id.clickable_toast_line);
        if (lineView != null) {
            lineView.setBackgroundColor(resources.getColor(R.color.aiapps_white_text));
        }
        TextView clickTextView = toastLayout.findViewById(R.id.clickable_toast_check_text);
        if (clickTextView != null) {
            clickTextView.setTextColor(resources.getColor(R.color.aiapps_white_text));
            if (!TextUtils.isEmpty(bottomText)) {
                clickTextView.setText(bottomText);
                // The bottom line reuses topTextSize, and only when bottomText is not empty;
                // otherwise the layout's default text stays.
                clickTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, topTextSize);
            }
        }
        ImageView iconView = toastLayout.findViewById(R.id.clickable_toast_icon_view);
        if (iconView != null) {
            iconView.setImageDrawable(resources.getDrawable(R.drawable.aiapps_clickable_toast_icon));
        }
        if (clickArea != null) {
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAction();
                    }
                    // dismissToast follows the callback, so the callback runs before the toast
                    // starts leaving.
                    dismissToast();
                }
            });
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = (int) resources.getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom);
        showWithAnimRes(decorView, toastLayout, durationTime, layoutParams, R.anim.aiapps_toast_enter);
    }


    /**
     * Same shape as showClickableToast but with a left image loaded from iconUri through a Fresco
     * controller, and with the layout's default text sizes.
     */
    public static void showLeftIconUriToast(@NonNull Activity activity, @NonNull CharSequence messageText, @NonNull Uri iconUri, @Nullable CharSequence checkText, final int durationTime, @Nullable final ToastLayoutUtils.ToastCallback callback) {
        final Resources resources = activity.getResources();
        View decorView = getContentView(activity);
        if (decorView == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(decorView.getContext());
        LinearLayout toastLayout = (LinearLayout) inflater.inflate(R.layout.aiapps_left_icon_clickable_toast_view, null);
        toastLayout.setBackground(resources.getDrawable(R.drawable.aiapps_clickable_toast_view_bg));

        // The controller is built from Fresco's builder with iconUri and then attached to the left
        // drawee view.
        DraweeController controller = Fresco.i().F(true).c(iconUri).build();
        SimpleDraweeView draweeView = toastLayout.findViewById(R.id.gif_toast_left_icon);
        draweeView.setController(controller);
        if (!TextUtils.isEmpty(messageText)) {
            TextView textView = (TextView) toastLayout.findViewById(R.id.gif_toast_info_view);
            if (textView != null) {
                textView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                textView.setText(messageText);
            }
        }
        View clickArea = toastLayout.findViewById(R.id.gif_toast_click_area);
        if (clickArea != null) {
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAction();
                    }
                    dismissToast();
                }
            });
        }
        View lineView = toastLayout.findViewById(R.id.gif_toast_line);
        if (lineView != null) {
            lineView.setBackgroundColor(resources.getColor(R.color.aiapps_white_text));
        }
        // The check text view is always coloured white, but its text is replaced only for a
        // non-empty checkText.
        TextView clickTextView = toastLayout.findViewById(R.id.gif_toast_check_text);
        if (clickTextView != null) {
            clickTextView.setTextColor(resources.getColor(R.color.aiapps_white_text));
            if (!TextUtils.isEmpty(checkText)) {
                clickTextView.setText(checkText);
            }
        }
        ImageView iconView = toastLayout.findViewById(R.id.gif_toast_icon_view);
        if (iconView != null) {
            iconView.setImageDrawable(resources.getDrawable(R.drawable.aiapps_clickable_toast_icon));
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = (int) resources.getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom);
        showWithAnimRes(decorView, toastLayout, durationTime, layoutParams, R.anim.aiapps_toast_enter);
    }


    /**
     * Matches showLeftIconUriToast except that the left image is set from a Drawable the caller
     * already holds, so nothing is fetched.
     */
    public static void showLeftIconDrawableToast(@NonNull Activity activity, @NonNull CharSequence messageText, @NonNull Drawable iconDrawable, @Nullable CharSequence checkText, final int durationTime, @Nullable final ToastLayoutUtils.ToastCallback callback) {
        final Resources resources = activity.getResources();
        View decorView = getContentView(activity);
        if (decorView == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(decorView.getContext());
        LinearLayout toastLayout = (LinearLayout) inflater.inflate(R.layout.aiapps_left_icon_clickable_toast_view, null);
        toastLayout.setBackground(resources.getDrawable(R.drawable.aiapps_clickable_toast_view_bg));
        SimpleDraweeView draweeView = toastLayout.findViewById(R.id.gif_toast_left_icon);
        if (draweeView != null) {
            // Unlike the Uri variant, a missing drawee view is skipped here instead of being used.
            draweeView.setImageDrawable(iconDrawable);
        }
        if (!TextUtils.isEmpty(messageText)) {
            TextView textView = (TextView) toastLayout.findViewById(R.id.gif_toast_info_view);
            if (textView != null) {
                textView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                textView.setText(messageText);
            }
        }
        View clickArea = toastLayout.findViewById(R.id.gif_toast_click_area);
        if (clickArea != null) {
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAction();
                    }
                    dismissToast();
                }
            });
        }
        View lineView = toastLayout.findViewById(R.id.gif_toast_line);
        if (lineView != null) {
            lineView.setBackgroundColor(resources.getColor(R.color.aiapps_white_text));
        }
        TextView clickTextView = toastLayout.findViewById(R.id.gif_toast_check_text);
        if (clickTextView != null) {
            clickTextView.setTextColor(resources.getColor(R.color.aiapps_white_text));
            if (!TextUtils.isEmpty(checkText)) {
                clickTextView.setText(checkText);
            }
        }
        ImageView iconView = toastLayout.findViewById(R.id.gif_toast_icon_view);
        if (iconView != null) {
            iconView.setImageDrawable(resources.getDrawable(R.drawable.aiapps_clickable_toast_icon));
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = (int) resources.getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom);
        showWithAnimRes(decorView, toastLayout, durationTime, layoutParams, R.anim.aiapps_toast_enter);
    }


    /**
     * Centred toast for a loading state; isHighlightLoading is stored in highLoading before the
     * show call, and when true the posted attach step also adds the overlay that swallows taps
     * until the toast is dismissed.
     */
    public static void showHighLoadingToast(Activity activity, CharSequence text, final int showDuration, boolean isHighlightLoading) {
        Resources resources = activity.getResources();
        highLoading = isHighlightLoading;
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout highLoadingLayout = (LinearLayout) inflater.inflate(R.layout.aiapps_highloading_toast_view, null);
        highLoadingLayout.setBackground(resources.getDrawable(R.drawable.aiapps_highlight_toast_view_bg));
        TextView titleView = (TextView) highLoadingLayout.findViewById(R.id.highLoading_progress_toast_title);
        if (!TextUtils.isEmpty(text) && titleView != null) {
            titleView.setTextColor(resources.getColor(R.color.aiapps_white_text));
            titleView.setText(text);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        showWithAnimRes(getContentView(activity), highLoadingLayout, showDuration, lp, R.anim.aiapps_highlight_toast_show);
    }


    /**
     * Centred toast with text and an icon; a null iconDrawable falls back to the built-in
     * highlight image. Like showHighLoadingToast it writes its flag into highLoading first, which
     * decides whether the tap-blocking overlay appears.
     */
    public static void showHighlightToast(@NonNull Activity activity, @NonNull CharSequence text, @Nullable Drawable iconDrawable, final int showDuration, boolean isHighlightToast) {
        Resources resources = activity.getResources();
        highLoading = isHighlightToast;
        // Not null-checked here; a missing content view reaches showWithAnimRes, which then shows
        // nothing.
        View decorView = getContentView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout highLightLayout = (LinearLayout) inflater.inflate(R.layout.aiapps_highlight_toast_view, null);
        highLightLayout.setBackground(resources.getDrawable(R.drawable.aiapps_highlight_toast_view_bg));
        TextView textView = (TextView) highLightLayout.findViewById(R.id.highlight_toast_text);
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                textView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                textView.setText(text);
            }
        }
        ImageView image = (ImageView) highLightLayout.findViewById(R.id.highlight_toast_imageView);
        if (image != null) {
            if (iconDrawable == null) {
                iconDrawable = resources.getDrawable(R.drawable.aiapps_highlight_toast_image);
            }
            image.setImageDrawable(iconDrawable);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        showWithAnimRes(decorView, highLightLayout, showDuration, lp, R.anim.aiapps_highlight_toast_show);
    }

    /**
     * The most configurable variant: an optional icon, one or two lines of text, an optional
     * button in one of two styles, and a choice of entry animation. iconType, checkMode and anim
     * are compared with the literals 1, 1 and 2, and any other value takes the other branch.
     * duration is in seconds.
     */
    public static void showIconTitleMessageToast(@NonNull Activity activity, Uri iconUri, int iconType, CharSequence titleText, CharSequence messageText, CharSequence checkText, int checkMode, final int duration, int anim, @Nullable final ToastLayoutUtils.ToastCallback callback) {
        Resources resources = activity.getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);
        final LinearLayout toastLayout = (LinearLayout) inflater.inflate(R.layout.aiapps_icon_title_message_button_toast_view, null);
        toastLayout.setBackground(resources.getDrawable(R.drawable.aiapps_clickable_toast_view_bg));
        toastLayout.setClickable(true);

        //left icon
        SimpleDraweeView smallIconView = toastLayout.findViewById(R.id.left_icon);
        // A null iconUri hides the icon, and that also feeds the single-line spacing check further
        // down.
        if (iconUri != null) {
            smallIconView.setImageURI(iconUri);
            // Only iconType values other than 1 replace the drawee hierarchy's rounding settings
            // with a new RoundingParams; 1 keeps the ones from the layout.
            if (iconType != 1) {
                smallIconView.getHierarchy().W(new RoundingParams().v(false));
            }
        } else {
            smallIconView.setVisibility(View.GONE);
        }

        // title && message
        TextView titleTextView = toastLayout.findViewById(R.id.title_text);
        TextView messageTextView = toastLayout.findViewById(R.id.message_text);
        titleTextView.setTextColor(resources.getColor(R.color.aiapps_white_text));
        messageTextView.setTextColor(resources.getColor(R.color.aiapps_white_text));

        boolean twoLineFlag = false;
        // Four cases: both texts give two lines; neither hides both views; one text alone always
        // ends up in the title view with the message view hidden. For example an empty titleText
        // with messageText "Saved" shows "Saved" in the title view.
        if (!TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(messageText)) {
            twoLineFlag = true;
            titleTextView.setText(titleText);
            messageTextView.setText(messageText);
        } else if (TextUtils.isEmpty(titleText) && TextUtils.isEmpty(messageText)) {
            titleTextView.setVisibility(View.GONE);
            messageTextView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(titleText)) {
            messageTextView.setVisibility(View.GONE);
            titleTextView.setText(titleText);
        } else if (!TextUtils.isEmpty(messageText)) {
            messageTextView.setVisibility(View.GONE);
            titleTextView.setText(messageText);
        }
        // With no icon and a single line, the text area gets equal top and bottom margins of the
        // single-line padding; setMargins also sets left and right to 0, replacing any side
        // margins from the layout.
        if (iconUri == null && !twoLineFlag) {
            View textAreaView = toastLayout.findViewById(R.id.text_area);
            ViewGroup.MarginLayoutParams linearLP = (ViewGroup.MarginLayoutParams) textAreaView.getLayoutParams();
            int padding = resources.getDimensionPixelSize(R.dimen.aiapps_clickable_toast_single_line_padding);
            linearLP.setMargins(0, padding, 0, padding);
        }

        // button
        final View clickArea = toastLayout.findViewById(R.id.clickable_toast_click_area);
        // An empty checkText hides the whole click area, so no listener is attached and the toast
        // leaves only by its timer or another dismissToast call.
        if (!TextUtils.isEmpty(checkText)) {
            View touchView;
            // checkMode 1 selects the style with a divider line and an icon; any other value
            // selects the filled-background button. The other style's view is hidden.
            if (checkMode != 1) {
                //纯色背景button
                toastLayout.findViewById(R.id.line_text_icon_btn).setVisibility(View.GONE);
                TextView clickTextView = (TextView) toastLayout.findViewById(R.id.bg_text_btn);
                clickTextView.setBackground(resources.getDrawable(R.drawable.aiapps_toast_button_view_bg));
                clickTextView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                clickTextView.setText(checkText);
                // touchView records which text view is shown, so the touch listener dims the
                // visible button rather than the click area it is attached to.
                touchView = clickTextView;
            } else {
                //带箭头button
                toastLayout.findViewById(R.id.bg_text_btn).setVisibility(View.GONE);
                View lineView = toastLayout.findViewById(R.id.clickable_toast_line);
                lineView.setBackgroundColor(resources.getColor(R.color.aiapps_white_text));
                TextView clickTextView = (TextView) toastLayout.findViewById(R.id.clickable_toast_check_text);
                clickTextView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                clickTextView.setText(checkText);
                touchView = clickTextView;
                ImageView iconView = toastLayout.findViewById(R.id.clickable_toast_icon_view);
                iconView.setImageDrawable(resources.getDrawable(R.drawable.aiapps_clickable_toast_icon));
            }
            //button click
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAction();
                    }
                    dismissToast();
                }
            });
            // Same press feedback as showBigPicToast, but the alpha goes to touchView while the
            // listener sits on clickArea.
            clickArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            touchView.setAlpha(HostRegistry.getConfig().isNightMode() ? 0.5f : 0.2f);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        default:
                            touchView.setAlpha(1.0f);
                    }
                    // false keeps the click listener above working.
                    return false;
                }
            });
        } else {
            clickArea.setVisibility(View.GONE);
        }


        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = (int) resources.getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom);
        Animation animation;
        // anim 2 builds the entry animation in code; any other value uses the standard enter
        // resource.
        if (anim != 2) {
            animation = AnimationUtils.loadAnimation(activity, R.anim.aiapps_toast_enter);
        } else {
            // The toast starts startOffset pixels below its final spot; for example 40 px means it
            // slides up 40 px while fading in.
            int startOffset = resources.getDimensionPixelSize(R.dimen.aiapps_clickable_toast_view_shift_start_y);
            AnimationSet animationSet = new AnimationSet(true);
            // Set on the AnimationSet, whose constructor argument true shares its interpolator, so
            // both children run 200 ms on the decelerate curve.
            animationSet.setDuration(200);
            animationSet.setInterpolator(new DecelerateInterpolator());
            // Absolute offsets: x stays at 0 while y goes from startOffset to 0, ending at the
            // laid-out position.
            TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, startOffset,
                    Animation.ABSOLUTE, 0.0f);
            animationSet.addAnimation(translate);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            animationSet.addAnimation(alphaAnimation);
            animation = animationSet;
        }
        // Passes the Animation object directly because the anim 2 set is not a resource and cannot
        // go through showWithAnimRes.
        showWithAnimation(getContentView(activity), toastLayout, duration, layoutParams, animation);
    }


    //bottom button mode
    public static void showRightButtonToast(@NonNull Activity activity, CharSequence messageText, int messageTextSize, CharSequence buttonText, int buttonTextSize, final int durationTime,
                                            @Nullable final ToastLayoutUtils.ToastCallback callback) {
        // Shows a message with a separate button on the right; the button runs the callback and
        // then dismisses. Returns early without a content view. The bottom margin comes from the
        // button-toast dimension rather than the clickable-toast one.
        final Resources resources = activity.getResources();
        View decorView = getContentView(activity);
        if (decorView == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(decorView.getContext());
        LinearLayout toastLayout = (LinearLayout) inflater.inflate(R.layout.aiapps_right_button_toast_view, null);
        toastLayout.setBackground(resources.getDrawable(R.drawable.aiapps_right_button_toast_view_bg));
        if (!TextUtils.isEmpty(messageText)) {
            TextView textView = (TextView) toastLayout.findViewById(R.id.right_button_toast_info_view);
            if (textView != null) {
                textView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                textView.setText(messageText);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, messageTextSize);
            }
        }
        Button btnView = toastLayout.findViewById(R.id.right_button_toast_btn_view);
        if (btnView != null) {
            btnView.setBackground(resources.getDrawable(R.drawable.aiapps_toast_button_view_bg));
            // Button text, colour and size are applied only for non-empty buttonText; the
            // background is always set.
            if (!TextUtils.isEmpty(buttonText)) {
                btnView.setText(buttonText);
                btnView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                btnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSize);
            }
        }

        // The listener is attached even when buttonText was empty, so the button still responds to
        // taps.
        if (btnView != null) {
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAction();
                    }
                    dismissToast();
                }
            });
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = (int) resources.getDimension(R.dimen.aiapps_button_toast_view_margin_bottom);
        showWithAnimRes(decorView, toastLayout, durationTime, layoutParams, R.anim.aiapps_toast_enter);
    }

    public static void showMultiLineToast(@NonNull Activity activity, @NonNull CharSequence text, final int showDuration, final int lines, boolean isHighLoading) {
        Resources resources = activity.getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);
        RelativeLayout normalToastLayout = (RelativeLayout) inflater.inflate(R.layout.aiapps_normal_toast_view, null);
        normalToastLayout.setBackground(resources.getDrawable(R.drawable.aiapps_normal_toast_view_bg));
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) normalToastLayout.findViewById(R.id.normal_toast_text);
            if (textView != null) {
                textView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                textView.setText(text);
                if (lines >= 2) {
                    textView.setSingleLine(false);
                    textView.setMaxLines(lines);
                    textView.setGravity(Gravity.CENTER);
                }
            }
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        showWithAnimRes(getContentView(activity), normalToastLayout, showDuration, lp, R.anim.aiapps_toast_enter);
    }

    /**
     * Plain text toast at the bottom centre using the clickable-toast bottom margin; like
     * showMultiLineToast it leaves highLoading as it was.
     */
    public static void showBottomNormalToast(@NonNull Activity activity, @NonNull CharSequence text, final int showDuration) {
        Resources resources = activity.getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);
        RelativeLayout normalToastLayout = (RelativeLayout) inflater.inflate(R.layout.aiapps_normal_toast_view, null);
        normalToastLayout.setBackground(resources.getDrawable(R.drawable.aiapps_normal_toast_view_bg));
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) normalToastLayout.findViewById(R.id.normal_toast_text);
            if (textView != null) {
                textView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                textView.setText(text);
            }
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.bottomMargin = (int) resources.getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom);
        showWithAnimRes(getContentView(activity), normalToastLayout, showDuration, lp, R.anim.aiapps_toast_enter);
    }

    /**
     * Read by the posted attach step in showWithAnimation, not at the time a show method is
     * called.
     */
    public static boolean isHighLoading() {
        return highLoading;
    }

    public static View getClickToastView() {
        return clickToastView;
    }

    /**
     * Returns its argument, so a caller can store and use the view in one expression.
     */
    public static View setClickToastView(View clickToastView) {
        AppToast.clickToastView = clickToastView;
        return clickToastView;
    }

    public static View getToastView() {
        return toastView;
    }

    /**
     * Returns its argument like setClickToastView; the attach step calls it only after the toast
     * has been added.
     */
    public static View setToastView(View toastView) {
        AppToast.toastView = toastView;
        return toastView;
    }
}
