/*
 * Builds toast popups from inflated layouts and shows them: plain text, clickable text, icon and
 * text, loading and highlight styles, and variants with a text button. Every show method inflates
 * and fills a layout, then asks ToastHelper.shouldUseSystemToast which of two display paths to
 * take. On the platform path, a Runnable posted to the main-thread handler creates the Toast,
 * stores it in the static toast field and shows it. On the custom path, a ToastCustom is built on
 * the calling thread, registered through replaceCustomToast and shown at once. cancelCurrent reads
 * both static references, so it can dismiss whichever popup was registered last on each path.
 */
package com.baidu.swan.apps.res.widget.toast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import config.AppConfig;
import host.HostRegistry;
import toastutil.ToastHelper;

import java.lang.ref.WeakReference;

/**
 * 处理 Toast 相关逻辑
 */
public final class SingleToastManager {

    public static final String TAG = "SingleToast";

    /**
     * Holds the ToastCustom most recently registered by replaceCustomToast. Because the reference
     * is weak, the manager does not keep that popup alive, and get() can return null once it has
     * been collected.
     */
    public static WeakReference<ToastCustom> customToastRef;

    /**
     * Holds the platform Toast created most recently on the system path. It is assigned only
     * inside Runnables posted to the main handler, so a read made right after a show method
     * returns can still see the previous Toast, or null before any system toast has run.
     */
    public static Toast toast;

    /**
     * Read once from AppConfig.DEBUG when the class loads. It decides whether a
     * NullPointerException swallowed in showNormalToast prints its stack trace.
     */
    public static boolean debug = AppConfig.DEBUG;

    /**
     * Bound to the main Looper. Posting Toast creation and show() through it puts that work on the
     * main thread whatever thread the caller is on.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Dismisses both the last registered ToastCustom and the last platform Toast, skipping either
     * one when it is null or has been collected. Calling it when nothing is showing does nothing.
     */
    public static void cancelCurrent() {
        if (customToastRef != null) {
            ToastCustom custom = customToastRef.get();
            if (custom != null) {
                custom.cancel();
            }
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Drops the weak reference to the previous ToastCustom and points it at the new one. The
     * previous popup is not cancelled here, so it stays on screen until its own duration ends or
     * something dismisses it.
     */
    public static void replaceCustomToast(ToastCustom custom) {
        if (customToastRef != null) {
            customToastRef.clear();
        }
        customToastRef = new WeakReference<>(custom);
    }

    /**
     * 显示一个文字消息 Toast
     *
     * @param context      上下文
     * @param text         要显示的文字
     * @param duration     显示时长
     * @param isSingleLine 不允许折行时是否单行显示
     * @param maxLines     文本显示的最大行数
     * @param keepOnTop    是否保持显示
     */
    public static void showNormalToast(@NonNull Context context, @NonNull CharSequence text, int duration,
                                       boolean isSingleLine, int maxLines, boolean keepOnTop) {
        // The application context inflates and hosts the popup so the toast does not hold on to
        // the caller's Activity, while resources are still read through the context that was
        // passed in.
        final Context cxt = context.getApplicationContext();
        Resources resources = context.getResources();

        final RelativeLayout layout = (RelativeLayout)
                LayoutInflater.from(cxt).inflate(R.layout.aiapps_normal_toast_view, null);
        layout.setBackground(resources.getDrawable(R.drawable.aiapps_normal_toast_view_bg));
        layout.setClickable(true);
        // When the text is null or empty, the TextView is left exactly as the layout inflated it.
        if (!TextUtils.isEmpty(text)) {
            TextView infoView = layout.findViewById(R.id.normal_toast_text);
            if (infoView != null) {
                infoView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                infoView.setText(text);
                // 最大行数大于一行时，此 Content 允许折行展示
                boolean isContentMultiLine = maxLines >= 2;
                // Wrapping wins over isSingleLine whenever maxLines is at least 2. For example,
                // maxLines 3 gives setSingleLine(false), at most three centred lines; maxLines 1
                // with isSingleLine true gives one line; maxLines 0 with isSingleLine false sets
                // neither, so the layout's own wrapping applies.
                infoView.setSingleLine(!isContentMultiLine && isSingleLine);
                if (isContentMultiLine) {
                    infoView.setMaxLines(maxLines);
                    infoView.setGravity(Gravity.CENTER);
                }
            }
        }
        // On the platform path, the duration and keepOnTop arguments are not applied; only the
        // custom path passes them to ToastCustom.
        if (ToastHelper.shouldUseSystemToast(cxt)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toast = new Toast(cxt);
                    toast.setView(layout);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    ToastHelper.setToastAnimation(toast,
                            R.style.toast_animation);
                    // A NullPointerException from show() is caught so a failed toast does not
                    // crash the caller. The stack trace is printed only when debug is on.
                    try {
                        toast.show();
                    } catch (NullPointerException e) {
                        if (debug) {
                            e.printStackTrace();
                        }
                    }
                    isDebug();
                }
            });
        } else {
            // Registering through replaceCustomToast before show() lets a later cancelCurrent
            // reach this popup.
            ToastCustom toastCustom = new ToastCustom(cxt);
            replaceCustomToast(toastCustom);
            toastCustom.setView(layout);
            toastCustom.setKeepOnTop(keepOnTop);
            toastCustom.setGravity(Gravity.CENTER, 0, 0);
            toastCustom.setDuration(duration);
            toastCustom.setAnimationStyle(R.style.toast_animation);
            toastCustom.show();
        }
    }

    /**
     * Shows a bottom-centred toast with an optional left icon, a main text, an optional right icon
     * and a check text, plus two tappable areas. Clicks go to callback, and ToastClickCallback
     * gets an area index.
     */
    public static void showDoubleIconToast(Context context, Uri leftIconUri,
                                           CharSequence sCharText, Uri rightIconUri,
                                           CharSequence checkText, int duration,
                                           final ToastLayoutUtils.ToastCallback callback) {
        final Context cxt = context.getApplicationContext();
        Resources resources = context.getResources();

        final LinearLayout layout = (LinearLayout)
                LayoutInflater.from(context).inflate(R.layout.aiapps_double_icon_double_text_clickable_toast_view,
                        null);
        layout.setBackground(resources.getDrawable(R.drawable.aiapps_clickable_toast_view_bg));
        layout.setClickable(true);

        // The two icons are independent: passing a null Uri sets that icon to GONE, so it takes no
        // space in the row, while a non-null Uri loads the image into it.
        SimpleDraweeView lefticonView = layout.findViewById(R.id.gif_toast_left_icon);

        if (leftIconUri != null) {
            lefticonView.setImageURI(leftIconUri);
        } else {
            lefticonView.setVisibility(View.GONE);
        }
        ImageView righticonView = layout.findViewById(R.id.gif_toast_icon_view);
        if (rightIconUri != null) {
            righticonView.setImageURI(rightIconUri);
        } else {
            righticonView.setVisibility(View.GONE);
        }
        TextView infoView = layout.findViewById(R.id.gif_toast_info_view);
        infoView.setTextColor(resources.getColor(R.color.aiapps_white_text));
        infoView.setText(sCharText);

        TextView checkView = layout.findViewById(R.id.gif_toast_check_text);
        checkView.setTextColor(resources.getColor(R.color.aiapps_white_text));
        checkView.setText(checkText);

        final View leftClickArea = layout.findViewById(R.id.gif_toast_click_area_left);
        final View clickArea = layout.findViewById(R.id.gif_toast_click_area);
        // One listener serves both areas. A ToastClickCallback receives onAreaClick(0) for the
        // left area and onAreaClick(-1) for the other area; any other callback type receives
        // onToastClick. The else branch calls callback directly, so callback must be non-null
        // whenever an area can be clicked.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback instanceof ToastLayoutUtils.ToastClickCallback) {

                    ToastLayoutUtils.ToastClickCallback toastClickCallback =
                            (ToastLayoutUtils.ToastClickCallback) callback;
                    // Areas are told apart by view id, so the two click areas in the layout need
                    // distinct ids for the index to be right.
                    if (v.getId() == leftClickArea.getId()) {
                        toastClickCallback.onAreaClick(0);
                    } else if (v.getId() == clickArea.getId()) {
                        toastClickCallback.onAreaClick(-1);
                    }

                } else {
                    callback.onToastClick();
                }
            }
        };

        // Each listener is attached only when its area exists in the inflated layout.
        if (leftClickArea != null) {
            leftClickArea.setOnClickListener(clickListener);
        }
        if (clickArea != null) {
            clickArea.setOnClickListener(clickListener);
        }

        // The platform path shows the same layout, including its click listeners, but it does not
        // apply duration or the alert window type.
        if (ToastHelper.shouldUseSystemToast(context)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toast = new Toast(cxt);
                    toast.setView(layout);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                            (int) resources.getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom));
                    ToastHelper.setToastAnimation(toast,
                            R.style.toast_animation);

                    toast.show();
                }
            });
        } else {
            ToastCustom toastCustom = new ToastCustom(cxt);
            replaceCustomToast(toastCustom);
            // When ToastHelper asks for it, the custom popup uses the TYPE_SYSTEM_ALERT window
            // type instead of its default type.
            if (ToastHelper.useSystemAlertType()) {
                toastCustom.setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            toastCustom.setView(layout);
            toastCustom.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    (int) context.getResources().getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom));
            toastCustom.setDuration(duration);
            toastCustom.setAnimationStyle(R.style.toast_animation);
            toastCustom.show();
        }
    }

    /**
     * 显示一个一行内容 + 纯文字 button 的 Toast
     *
     * @param context    上下文
     * @param text       要显示的文字
     * @param textSize   toast 内容文字的字体大小
     * @param checkText  toast 纯文字 button 的内容
     * @param duration   显示时长
     * @param toastClick 点击事件回调
     */
    public static void showClickableToast(
            @NonNull Context context,
            @NonNull CharSequence text,
            int textSize,
            @Nullable CharSequence checkText,
            int duration,
            @Nullable final ToastLayoutUtils.ToastCallback toastClick) {
        final Context cxt = context.getApplicationContext();
        Resources resources = context.getResources();
        // The branch comes before inflation because the two paths use different layouts. The
        // platform path uses the plain text layout and makes the whole popup tappable. The custom
        // path uses the clickable layout with a separator line, a check text and an arrow icon,
        // and passes the callback to ToastCustom.
        if (ToastHelper.shouldUseSystemToast(context)) {
            final RelativeLayout layout = (RelativeLayout)
                    LayoutInflater.from(cxt).inflate(R.layout.aiapps_normal_toast_view, null);
            layout.setBackground(resources.getDrawable(R.drawable.aiapps_normal_toast_view_bg));
            layout.setClickable(true);
            if (!TextUtils.isEmpty(text)) {
                TextView infoView = layout.findViewById(R.id.normal_toast_text);
                if (infoView != null) {
                    infoView.setText(text);
                    infoView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                    // textSize is applied in dip, so it does not follow the user's font scale. For
                    // example, 14 becomes 14dp.
                    infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toast = new Toast(cxt);
                    toast.setView(layout);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                            (int) cxt.getResources().getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom));
                    ToastHelper.setToastAnimation(toast,
                            R.style.toast_animation);
                    // The listener is attached inside the posted Runnable, on the main thread.
                    // With a null toastClick, a tap is consumed and nothing else happens.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (toastClick != null) {
                                toastClick.onToastClick();
                            }
                        }
                    });
                    toast.show();
                }
            });
        } else {
            final LinearLayout layout = (LinearLayout)
                    LayoutInflater.from(cxt).inflate(R.layout.aiapps_clickable_toast_view, null);
            layout.setBackground(resources.getDrawable(R.drawable.aiapps_clickable_toast_view_bg));
            layout.setClickable(true);
            if (!TextUtils.isEmpty(text)) {
                TextView infoView = layout.findViewById(R.id.clickable_toast_info_view);
                if (infoView != null) {
                    infoView.setText(text);
                    infoView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                    infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                }
            }
            View lineView = layout.findViewById(R.id.clickable_toast_line);
            if (lineView != null) {
                lineView.setBackgroundColor(resources.getColor(R.color.aiapps_white_text));
            }
            TextView checkView = layout.findViewById(R.id.clickable_toast_check_text);
            if (checkView != null) {
                checkView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                // An empty checkText keeps the text already in the layout, and textSize is then
                // not applied to it either.
                if (!TextUtils.isEmpty(checkText)) {
                    checkView.setText(checkText);
                    checkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                }
            }
            ImageView iconView = layout.findViewById(R.id.clickable_toast_icon_view);
            if (iconView != null) {
                iconView.setImageDrawable(resources.getDrawable(R.drawable.aiapps_clickable_toast_icon));
            }

            ToastCustom toastCustom = new ToastCustom(cxt);
            replaceCustomToast(toastCustom);
            if (ToastHelper.useSystemAlertType()) {
                toastCustom.setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            toastCustom.setView(layout);
            toastCustom.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    (int) cxt.getResources().getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom));
            toastCustom.setDuration(duration);
            // On the custom path the click callback is not attached here; it is passed to
            // ToastCustom along with the view.
            toastCustom.setToastClickCallback(toastClick);
            toastCustom.setAnimationStyle(R.style.toast_animation);
            toastCustom.show();
        }
    }

    /**
     * 显示一个一行内容 + 纯文字 button + 左图的 Toast
     *
     * @param context    上下文
     * @param text       要显示的文字
     * @param iconUri    左图的 URI
     * @param checkText  toast 纯文字 button 的内容
     * @param duration   显示时长
     * @param toastClick 点击事件回调
     */
    public static void showLeftIconClickableToast(@NonNull Context context,
                                                  @NonNull CharSequence text,
                                                  @NonNull Uri iconUri,
                                                  @Nullable CharSequence checkText,
                                                  int duration,
                                                  @Nullable final ToastLayoutUtils.ToastCallback toastClick) {
        final Context cxt = context.getApplicationContext();
        Resources resources = context.getResources();

        final LinearLayout layout = (LinearLayout)
                LayoutInflater.from(cxt).inflate(R.layout.aiapps_left_icon_clickable_toast_view, null);
        layout.setBackground(resources.getDrawable(R.drawable.aiapps_clickable_toast_view_bg));
        layout.setClickable(true);
        SimpleDraweeView iconView = layout.findViewById(R.id.gif_toast_left_icon);
        // The icon loads through a Fresco controller built for iconUri instead of setImageURI.
        // iconView is used without a null check, so the layout must contain gif_toast_left_icon.
        iconView.setController(Fresco.newDraweeControllerBuilder().F(true).setUri(iconUri).build());

        if (!TextUtils.isEmpty(text)) {
            TextView infoView = layout.findViewById(R.id.gif_toast_info_view);
            if (infoView != null) {
                infoView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                infoView.setText(text);
            }
        }
        // The separator and the arrow icon are set up on both paths; the platform branch below
        // then hides the separator.
        View lineView = layout.findViewById(R.id.gif_toast_line);
        if (lineView != null) {
            lineView.setBackgroundColor(resources.getColor(R.color.aiapps_white_text));
        }
        TextView checkView = layout.findViewById(R.id.gif_toast_check_text);
        if (checkView != null) {
            checkView.setTextColor(resources.getColor(R.color.aiapps_white_text));
            if (!TextUtils.isEmpty(checkText)) {
                checkView.setText(checkText);
            }
        }
        ImageView gifIconView = layout.findViewById(R.id.gif_toast_icon_view);
        if (gifIconView != null) {
            gifIconView.setImageDrawable(resources.getDrawable(R.drawable.aiapps_clickable_toast_icon));
        }

        if (ToastHelper.shouldUseSystemToast(cxt)) {
            // On the platform path, the separator and the click area are hidden, leaving only the
            // icon and text, and the whole popup becomes the tap target. These lookups are not
            // null-checked, so both ids must exist in the layout.
            layout.findViewById(R.id.gif_toast_line).setVisibility(View.GONE);
            layout.findViewById(R.id.gif_toast_click_area).setVisibility(View.GONE);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toast = new Toast(cxt);
                    toast.setView(layout);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                            (int) context.getResources().getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom));
                    ToastHelper.setToastAnimation(toast,
                            R.style.toast_animation);
                    // Tapping anywhere on the popup calls onToastClick; with a null toastClick the
                    // tap does nothing.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (toastClick != null) {
                                toastClick.onToastClick();
                            }
                        }
                    });

                    toast.show();
                }
            });
        } else {
            ToastCustom toastCustom = new ToastCustom(cxt);
            replaceCustomToast(toastCustom);
            if (ToastHelper.useSystemAlertType()) {
                toastCustom.setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            toastCustom.setView(layout);
            toastCustom.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    (int) context.getResources().getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom));
            toastCustom.setDuration(duration);
            // On the custom path the callback goes to ToastCustom, and the layout itself gets no
            // click listener.
            toastCustom.setToastClickCallback(toastClick);
            toastCustom.setAnimationStyle(R.style.toast_animation);
            toastCustom.show();
        }
    }

    /**
     * 显示一个一行内容 + 纯文字 button + 左图的 Toast
     *
     * @param context    上下文
     * @param text       要显示的文字
     * @param icon       左图的 Drawable
     * @param checkText  toast 纯文字 button 的内容
     * @param duration   显示时长
     * @param toastClick 点击事件回调
     */
    public static void showDrawableClickableToast(@NonNull Context context,
                                                  @NonNull CharSequence text,
                                                  @NonNull Drawable icon,
                                                  @Nullable CharSequence checkText,
                                                  int duration,
                                                  @Nullable final ToastLayoutUtils.ToastCallback toastClick) {
        // Uses the same layout and the same two display paths as showLeftIconClickableToast,
        // except that the left icon is set directly from the given Drawable and is null-checked.
        final Context cxt = context.getApplicationContext();
        Resources resources = context.getResources();

        final LinearLayout layout = (LinearLayout)
                LayoutInflater.from(cxt).inflate(R.layout.aiapps_left_icon_clickable_toast_view, null);
        layout.setBackground(resources.getDrawable(R.drawable.aiapps_clickable_toast_view_bg));
        layout.setClickable(true);
        SimpleDraweeView iconView = layout.findViewById(R.id.gif_toast_left_icon);
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
        if (!TextUtils.isEmpty(text)) {
            TextView infoView = layout.findViewById(R.id.gif_toast_info_view);
            if (infoView != null) {
                infoView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                infoView.setText(text);
            }
        }
        View lineView = layout.findViewById(R.id.gif_toast_line);
        if (lineView != null) {
            lineView.setBackgroundColor(resources.getColor(R.color.aiapps_white_text));
        }
        TextView checkView = layout.findViewById(R.id.gif_toast_check_text);
        if (checkView != null) {
            checkView.setTextColor(resources.getColor(R.color.aiapps_white_text));
            if (!TextUtils.isEmpty(checkText)) {
                checkView.setText(checkText);
            }
        }
        ImageView gifIconView = layout.findViewById(R.id.gif_toast_icon_view);
        if (gifIconView != null) {
            gifIconView.setImageDrawable(resources.getDrawable(R.drawable.aiapps_clickable_toast_icon));
        }

        if (ToastHelper.shouldUseSystemToast(cxt)) {
            // As in the Uri variant, the platform toast hides the separator and the click area,
            // and relies on both ids being present.
            layout.findViewById(R.id.gif_toast_line).setVisibility(View.GONE);
            layout.findViewById(R.id.gif_toast_click_area).setVisibility(View.GONE);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toast = new Toast(cxt);
                    toast.setView(layout);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                            (int) context.getResources().getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom));
                    ToastHelper.setToastAnimation(toast,
                            R.style.toast_animation);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (toastClick != null) {
                                toastClick.onToastClick();
                            }
                        }
                    });

                    toast.show();
                }
            });
        } else {
            ToastCustom toastCustom = new ToastCustom(cxt);
            replaceCustomToast(toastCustom);
            if (ToastHelper.useSystemAlertType()) {
                toastCustom.setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            toastCustom.setView(layout);
            toastCustom.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    (int) context.getResources().getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom));
            toastCustom.setDuration(duration);
            toastCustom.setToastClickCallback(toastClick);
            toastCustom.setAnimationStyle(R.style.toast_animation);
            toastCustom.show();
        }
    }

    /**
     * Shows a centred loading popup with a title, using the highlight background and animation.
     * keepOnTop and duration reach only the custom path.
     */
    public static void showHighLoadingToast(Context context, CharSequence text,
                                            int duration, boolean keepOnTop) {
        final Context cxt = context.getApplicationContext();
        Resources resources = context.getResources();

        final LinearLayout layout = (LinearLayout)
                LayoutInflater.from(cxt).inflate(R.layout.aiapps_highloading_toast_view, null);
        layout.setBackground(resources.getDrawable(R.drawable.aiapps_highlight_toast_view_bg));
        layout.setClickable(true);

        // The title view is looked up even when text is empty, but it is filled and coloured only
        // when text has content.
        TextView titleView = layout.findViewById(R.id.highLoading_progress_toast_title);
        if (!TextUtils.isEmpty(text)) {
            if (titleView != null) {
                titleView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                titleView.setText(text);
            }
        }

        // The platform path here builds its Toast from the caller's context inside the Runnable,
        // while the custom path uses the application context.
        if (ToastHelper.shouldUseSystemToast(cxt)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toast = new Toast(context);

                    toast.setView(layout);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    ToastHelper.setToastAnimation(toast,
                            R.style.highlight_toast_animation);
                    toast.show();
                }
            });
        } else {
            ToastCustom toastCustom = new ToastCustom(cxt);
            replaceCustomToast(toastCustom);
            toastCustom.setView(layout);
            toastCustom.setKeepOnTop(keepOnTop);
            toastCustom.setGravity(Gravity.CENTER, 0, 0);
            toastCustom.setDuration(duration);
            toastCustom.setAnimationStyle(R.style.highlight_toast_animation);
            toastCustom.show();
        }
    }

    /**
     * 显示一个图标 + 文字的 Toast
     *
     * @param context   上下文
     * @param text      要显示的文字
     * @param icon      图标的 Drawable，为 null 时使用默认图标
     * @param duration  显示时长
     * @param keepOnTop 是否保持显示
     */
    public static void showHighlightToast(
            @NonNull Context context,
            @NonNull CharSequence text,
            @Nullable Drawable icon,
            int duration,
            boolean keepOnTop) {
        // Builds a centred icon-and-text popup that uses the highlight layout, background and
        // animation.
        final Context cxt = context.getApplicationContext();
        Resources resources = context.getResources();

        final LinearLayout layout = (LinearLayout)
                LayoutInflater.from(cxt).inflate(R.layout.aiapps_highlight_toast_view, null);
        layout.setBackground(resources.getDrawable(R.drawable.aiapps_highlight_toast_view_bg));
        layout.setClickable(true);

        if (!TextUtils.isEmpty(text)) {
            TextView textView = layout.findViewById(R.id.highlight_toast_text);
            if (textView != null) {
                textView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                textView.setText(text);
            }
        }
        ImageView toastImageView = layout.findViewById(R.id.highlight_toast_imageView);
        if (toastImageView != null) {
            // A null icon falls back to the default highlight image, so the image slot is never
            // left empty when the view exists.
            if (icon != null) {
                toastImageView.setImageDrawable(icon);
            } else {
                toastImageView.setImageDrawable(resources.getDrawable(R.drawable.aiapps_highlight_toast_image));
            }
        }
        // As with the loading popup, only the custom path applies duration and keepOnTop.
        if (ToastHelper.shouldUseSystemToast(cxt)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toast = new Toast(context);
                    toast.setView(layout);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    ToastHelper.setToastAnimation(toast,
                            R.style.highlight_toast_animation);
                    toast.show();
                }
            });
        } else {
            ToastCustom toastCustom = new ToastCustom(cxt);
            replaceCustomToast(toastCustom);
            toastCustom.setView(layout);
            toastCustom.setKeepOnTop(keepOnTop);
            toastCustom.setGravity(Gravity.CENTER, 0, 0);
            toastCustom.setDuration(duration);
            toastCustom.setAnimationStyle(R.style.highlight_toast_animation);
            toastCustom.show();
        }
    }

    /**
     * 显示一个图标 +（一行标题） + （一行消息） + 文字按钮的 Toast
     * 标题和消息可以均不显示，均显示或显示标题/消息中的一个
     *
     * @param context     上下文
     * @param iconUri     图标 URI，可以为 null 则不显示
     * @param iconStyle   图标样式，为 1 时不修改圆角设置
     * @param title       标题
     * @param message     消息内容
     * @param buttonText  按钮文本，若为空则不显示按钮
     * @param buttonStyle 按钮样式，为 1 时显示带分割线和图标的文字按钮
     * @param duration    显示时长
     * @param toastClick  点击事件回调
     */
    public static void showIconTitleMessageToast(@NonNull Context context, Uri iconUri, int iconStyle, CharSequence title, CharSequence message,
                                                 CharSequence buttonText, int buttonStyle,
                                                 int duration, @Nullable final ToastLayoutUtils.ToastCallback toastClick) {
        final Context cxt = context.getApplicationContext();
        Resources resources = context.getResources();

        final LinearLayout layout = (LinearLayout)
                LayoutInflater.from(cxt).inflate(R.layout.aiapps_icon_title_message_button_toast_view, null);
        layout.setBackground(resources.getDrawable(R.drawable.aiapps_clickable_toast_view_bg));
        layout.setClickable(true);

        // iconView is used without a null check, so the layout must contain left_icon.
        SimpleDraweeView iconView = layout.findViewById(R.id.left_icon);
        if (iconUri != null) {
            iconView.setImageURI(iconUri);
            // Any iconStyle other than 1 replaces the icon's rounding with a new RoundingParams
            // built with v(false); style 1 keeps the rounding defined by the layout's hierarchy.
            if (iconStyle != 1) {
                RoundingParams params = new RoundingParams().v(false);
                iconView.getHierarchy().setRoundingParams(params);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }

        // 标题与消息的排版逻辑：
        // 1.标题/消息都显示；2.只有其中一个时显示在标题位置；3.标题与消息都不显示
        TextView titleView = layout.findViewById(R.id.title_text);
        TextView messageView = layout.findViewById(R.id.message_text);
        titleView.setTextColor(resources.getColor(R.color.aiapps_white_text));
        messageView.setTextColor(resources.getColor(R.color.aiapps_white_text));
        // Set only when both texts are shown; it decides below whether the text block gets extra
        // vertical margin.
        boolean isTitleAndMsgBothVisible = false;
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            titleView.setText(title);
            messageView.setText(message);
            isTitleAndMsgBothVisible = true;
        } else if (!TextUtils.isEmpty(title)) {
            messageView.setVisibility(View.GONE);
            titleView.setText(title);
        } else if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
            titleView.setText(message);
        } else {
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        }

        // 无 icon 且标题与消息未同时显示
        if (iconUri == null && !isTitleAndMsgBothVisible) {
            // The text block's vertical margin is set to the single-line padding, and its left and
            // right margins are reset to 0, so a lone line without an icon sits centred in a
            // taller popup. The cast assumes the parent gives text_area MarginLayoutParams.
            View textLayout = layout.findViewById(R.id.text_area);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textLayout.getLayoutParams();
            int verticalSpace =
                    resources.getDimensionPixelSize(R.dimen.aiapps_clickable_toast_single_line_padding);
            layoutParams.setMargins(0, verticalSpace, 0, verticalSpace);
        }

        // The click area wraps the button. It is hidden when buttonText is empty, and it is hidden
        // again on the platform path.
        View clickArea = layout.findViewById(R.id.clickable_toast_click_area);
        if (!TextUtils.isEmpty(buttonText)) {
            TextView targetView;
            // A buttonStyle other than 1 shows the filled text button and hides the line-and-icon
            // variant. Style 1 hides the filled button and shows a separator, the check text and
            // the arrow icon. The ids used here are not null-checked.
            if (buttonStyle != 1) {
                layout.findViewById(R.id.line_text_icon_btn).setVisibility(View.GONE);
                targetView = layout.findViewById(R.id.bg_text_btn);
                targetView.setBackground(resources.getDrawable(R.drawable.aiapps_toast_button_view_bg));
                targetView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                targetView.setText(buttonText);
            } else {
                layout.findViewById(R.id.bg_text_btn).setVisibility(View.GONE);
                View lineView = layout.findViewById(R.id.clickable_toast_line);
                lineView.setBackgroundColor(resources.getColor(R.color.aiapps_white_text));
                targetView = layout.findViewById(R.id.clickable_toast_check_text);
                targetView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                targetView.setText(buttonText);
                ImageView iconButtonView = layout.findViewById(R.id.clickable_toast_icon_view);
                iconButtonView.setImageDrawable(resources.getDrawable(R.drawable.aiapps_clickable_toast_icon));
            }
            // A final copy of targetView so the touch listener can capture whichever button style
            // was chosen.
            final View finalTargetView = targetView;
            // The listener gives press feedback only. On ACTION_DOWN the button dims to alpha 0.5
            // in night mode or 0.2 otherwise; ACTION_MOVE keeps that alpha; any other action, such
            // as up or cancel, restores 1.0. Returning false leaves the event free for the click
            // handling set up on ToastCustom.
            clickArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            finalTargetView.setAlpha(HostRegistry.getNightModeRuntime().isNightMode()
                                ? 0.5F : 0.2F);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        default:
                            finalTargetView.setAlpha(1.0F);
                            break;
                    }
                    return false;
                }
            });
        } else {
            clickArea.setVisibility(View.GONE);
        }

        if (ToastHelper.shouldUseSystemToast(context)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The click area is hidden when the Runnable runs, so a platform toast never
                    // shows the button. toastClick is not attached on this path.
                    clickArea.setVisibility(View.GONE);
                    toast = new Toast(cxt);
                    toast.setView(layout);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                            (int) context.getResources().getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom));
                    ToastHelper.setToastAnimation(toast,
                            R.style.toast_animation);

                    toast.show();
                }
            });
        } else {
            ToastCustom toastCustom = new ToastCustom(cxt);
            replaceCustomToast(toastCustom);
            if (ToastHelper.useSystemAlertType()) {
                toastCustom.setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            toastCustom.setView(layout);
            toastCustom.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    (int) context.getResources().getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom));
            toastCustom.setDuration(duration);
            // Only the custom path gets the callback; the touch listener above only changes the
            // button's alpha.
            toastCustom.setToastClickCallback(toastClick);
            toastCustom.setAnimationStyle(R.style.toast_animation);
            toastCustom.show();
        }
    }

    /**
     * 显示一个文字 Toast + 文字按钮的 Toast
     *
     * @param context        上下文
     * @param text           要显示的文字
     * @param textSize       toast 内容文字的字体大小
     * @param buttonText     toast 纯文字 button 的内容
     * @param buttonTextSize toast 按钮文字的字体大小
     * @param duration       显示时长
     * @param toastClick     点击事件回调
     */
    public static void showRightButtonToast(@NonNull Context context,
                                            CharSequence text,
                                            int textSize,
                                            CharSequence buttonText,
                                            int buttonTextSize,
                                            int duration,
                                            @Nullable final ToastLayoutUtils.ToastCallback toastClick) {
        // As in showClickableToast, the path decides the layout. The platform path shows the plain
        // text layout and makes it tappable; the custom path shows a text with a real Button. Both
        // paths use the button-toast bottom margin rather than the clickable-toast margin.
        final Context cxt = context.getApplicationContext();
        Resources resources = context.getResources();
        if (ToastHelper.shouldUseSystemToast(context)) {
            final RelativeLayout layout = (RelativeLayout)
                    LayoutInflater.from(cxt).inflate(R.layout.aiapps_normal_toast_view, null);
            layout.setBackground(resources.getDrawable(R.drawable.aiapps_normal_toast_view_bg));
            layout.setClickable(true);

            if (!TextUtils.isEmpty(text)) {
                TextView textView = layout.findViewById(R.id.normal_toast_text);
                if (textView != null) {
                    textView.setText(text);
                    textView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toast = new Toast(cxt);
                    toast.setView(layout);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                            (int) cxt.getResources().getDimension(R.dimen.aiapps_button_toast_view_margin_bottom));
                    ToastHelper.setToastAnimation(toast,
                            R.style.toast_animation);
                    // On the platform path, tapping anywhere on the popup calls onToastClick, and
                    // nothing dismisses the toast early.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (toastClick != null) {
                                toastClick.onToastClick();
                            }
                        }
                    });
                    toast.show();
                }
            });
        } else {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(cxt).inflate(R.layout.aiapps_right_button_toast_view, null);
            layout.setBackground(resources.getDrawable(R.drawable.aiapps_right_button_toast_view_bg));
            layout.setClickable(true);

            // Text and size are applied only when text is non-empty; textSize is in dip and does
            // not follow the user's font scale.
            if (!TextUtils.isEmpty(text)) {
                TextView infoView = layout.findViewById(R.id.right_button_toast_info_view);
                if (infoView != null) {
                    infoView.setText(text);
                    infoView.setTextColor(resources.getColor(R.color.aiapps_white_text));
                    infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                }
            }
            Button button = layout.findViewById(R.id.right_button_toast_btn_view);
            if (button != null) {
                // The button background is always set, but buttonText, its colour and
                // buttonTextSize apply only when buttonText is non-empty. The listener is attached
                // either way.
                button.setBackground(resources.getDrawable(R.drawable.aiapps_toast_button_view_bg));
                if (!TextUtils.isEmpty(buttonText)) {
                    button.setText(buttonText);
                    button.setTextColor(resources.getColor(R.color.aiapps_white_text));
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSize);
                }
                // A button tap first calls the callback, if any, and then cancelCurrent. That
                // dismisses this popup, which is registered just below, unless another popup has
                // been registered in the meantime.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (toastClick != null) {
                            toastClick.onToastClick();
                        }
                        SingleToastManager.cancelCurrent();

                    }
                });
            }

            // The callback is not passed to ToastCustom on this path; the only click handling is
            // the Button's own listener.
            ToastCustom toastCustom = new ToastCustom(cxt);
            replaceCustomToast(toastCustom);
            if (ToastHelper.useSystemAlertType()) {
                toastCustom.setWindowType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            toastCustom.setView(layout);
            toastCustom.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    (int) cxt.getResources().getDimension(R.dimen.aiapps_button_toast_view_margin_bottom));
            toastCustom.setDuration(duration);
            toastCustom.setAnimationStyle(R.style.toast_animation);
            toastCustom.show();
        }
    }

    /**
     * Shows a bottom-centred text toast. Unlike showNormalToast, it applies text even when it is
     * empty, never sets the popup clickable, and skips keepOnTop.
     */
    public static void showSimpleToast(@NonNull Context context, @NonNull CharSequence text, int duration) {
        final Context cxt = context.getApplicationContext();
        Resources resources = context.getResources();
        final RelativeLayout layout = (RelativeLayout)
                LayoutInflater.from(cxt).inflate(R.layout.aiapps_normal_toast_view, null);
        layout.setBackground(resources.getDrawable(R.drawable.aiapps_normal_toast_view_bg));
        TextView infoView = layout.findViewById(R.id.normal_toast_text);
        if (infoView != null) {
            infoView.setTextColor(resources.getColor(R.color.aiapps_white_text));
            infoView.setText(text);
        }
        // duration applies only on the custom path, and the platform path uses the clickable-toast
        // bottom margin as its offset.
        if (ToastHelper.shouldUseSystemToast(cxt)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toast = new Toast(cxt);
                    toast.setView(layout);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                            (int) context.getResources().getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom));
                    ToastHelper.setToastAnimation(toast,
                            R.style.toast_animation);
                    toast.show();
                    isDebug();
                }
            });
        } else {
            ToastCustom toastCustom = new ToastCustom(cxt);
            replaceCustomToast(toastCustom);
            toastCustom.setView(layout);
            toastCustom.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    (int) context.getResources().getDimension(R.dimen.aiapps_clickable_toast_view_margin_bottom));
            toastCustom.setDuration(duration);
            toastCustom.setAnimationStyle(R.style.toast_animation);
            toastCustom.show();
        }
    }

    /**
     * Returns the last platform Toast that was shown or set, or null if none exists yet. The
     * ToastCustom path never changes this value.
     */
    public static Toast getToast() {
        return toast;
    }

    /**
     * Overwrites the shared Toast so later cancelCurrent and getToast calls see the new value. It
     * returns the argument, not the Toast it replaced.
     */
    public static Toast setToast(Toast toast2) {
        toast = toast2;
        return toast2;
    }

    /**
     * Returns the debug flag read from AppConfig.DEBUG when the class loaded.
     */
    public static boolean isDebug() {
        return debug;
    }
}
