/*
 * Shows a notification popup built from a MessageInfo. setMessageInfo fills the inflated layout
 * and adds one button per action. showAtLocation displays the popup and schedules an automatic
 * hide 8 seconds later on a main-thread handler. The automatic hide slides the content upward and
 * dismisses the popup when the animation ends, while the close icon, the text areas and the action
 * buttons dismiss it at once. Each dismissal of a showing popup may record a statistic and, unless
 * the message is sticky, calls showNext on the shared manager; both show and dismiss read
 * messageInfo, so it must be set first.
 */
package com.baidu.duer.superapp.rtc.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.evnonex.common.utils.DensityUtils;
import com.obvovik.call.R;
import chat.ChatStatisticsService;
import imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 可配置的消息悬浮通知窗口
 */
public class MessagePopWindow extends PopupWindow {
    public Activity activity;
    public View contentView;
    public MessageInfo messageInfo;
    public long eventId;
    public int eventType;
    public ImageView logoView;
    public ImageView closeView;
    public TextView titleView;
    public TextView timeView;
    public TextView contentTextView;
    /**
     * Bound to the main looper so the delayed hide runs on the UI thread, whichever thread called
     * showAtLocation.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by showAtLocation with an 8000 ms delay; removed when the close listener clears the
     * handler.
     */
    public Runnable dismissRunnable = this::onDelayedHide;
    /**
     * Shared by the content text, the info layout and the close icon, so a tap on any of them
     * closes the popup the same way.
     */
    public View.OnClickListener clickListener = this::onCloseClicked;
    public LinearLayout buttonLayout;

    public MessagePopWindow(Activity activity) {
        this.activity = activity;
        // Inflated with a null parent because the PopupWindow hosts the view itself; setupWindow
        // below installs it as the window content.
        contentView = LayoutInflater.from(activity).inflate(R.layout.message_nemo_circle_view, null);
        logoView = contentView.findViewById(R.id.logo_view);
        closeView = contentView.findViewById(R.id.logo_close);
        titleView = contentView.findViewById(R.id.title_view);
        timeView = contentView.findViewById(R.id.time_view);
        contentTextView = contentView.findViewById(R.id.content_view);
        buttonLayout = contentView.findViewById(R.id.button_layout);
        setupWindow();

        contentTextView.setOnClickListener(clickListener);
        contentView.findViewById(R.id.info_layout).setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
    }

    /**
     * 延迟隐藏消息回调
     */
    private void onDelayedHide() {
        // The timer can fire after the popup was already dismissed, so the slide-out only starts
        // if it is still on screen.
        if (isShowing()) {
            slideOut();
        }
    }

    /**
     * 关闭悬浮窗口
     */
    private void onCloseClicked(View v) {
        if (handler != null) {
            // Removing every pending callback stops the 8-second hide from running after this
            // manual close.
            handler.removeCallbacksAndMessages(null);
        }
        dismiss();

    }

    /**
     * 点击按钮
     */
    private void onButtonClicked(MessageInfo.ButtonAction action, View view) {
        // The popup closes before the action's listener runs, so a listener that shows another
        // popup does not overlap this one.
        dismiss();
        if (action.listener != null) {
            action.listener.onClick(view);
        }
    }

    @Override
    public void dismiss() {
        // This guard makes dismissal idempotent. The animation end, the close tap and a button tap
        // can each call dismiss, but statistics and showNext happen only once per showing.
        if (!isShowing()) {
            return;
        }
        super.dismiss();

        // 统计
        if (messageInfo.type == MessageInfo.TYPE_REPORTABLE) {
            Skeleton.getInstance()
                    .generateServiceInstance(ChatStatisticsService.class)
                    .onPopDismissed(activity, eventId, eventType);
        }
        // 显示下一条通知
        if (!messageInfo.sticky) {
            // Sticky messages do not advance the queue when they close.
            HiChatTopPopWindowManager.INSTANCE.showNext();
        }
    }

    /**
     * 设置消息信息
     */
    public void setMessageInfo(MessageInfo info) {
        messageInfo = info;
        if (info == null) {
            return;
        }
        String iconUrl = info.iconUrl;
        if (iconUrl == null) {
            // With no URL, only TYPE_DEFAULT and TYPE_CALL get a built-in icon. Other types keep
            // whatever image the layout inflated.
            if (info.type == MessageInfo.TYPE_DEFAULT) {
                logoView.setImageResource(R.drawable.message_user_logo);
            } else if (info.type == MessageInfo.TYPE_CALL) {
                logoView.setImageResource(R.drawable.message_call_type_logo);
            }
        } else {
            // The user logo resource id is passed to the loader along with the URL.
            ImageLoader2.loadImage(logoView, iconUrl, R.drawable.message_user_logo);
        }

        if (messageInfo.type == MessageInfo.TYPE_NO_CLOSE) {
            // The close icon is only ever hidden here, never made visible again, so a reused
            // window keeps it hidden.
            closeView.setVisibility(View.GONE);
        }

        titleView.setText(info.title);
        timeView.setText(info.time);
        contentTextView.setText(info.content);

        // 添加action按钮
        if (messageInfo.actions == null) {
            return;
        }
        buttonLayout.setVisibility(View.VISIBLE);
        for (MessageInfo.ButtonAction action : messageInfo.actions) {
            TextView button = new TextView(activity);
            // label is an int, so this uses the string-resource overload of setText.
            button.setText(action.label);
            button.setTextColor(action.textColor);
            int paddingPx = DensityUtils.dip2px(activity, 12);
            button.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each button has weight 1 and the weight sum equals the number of actions, so the
            // buttons share the space equally. For example, with 3 actions each button gets one
            // third.
            params.weight = 1;
            buttonLayout.addView(button, params);
            button.setOnClickListener(v -> onButtonClicked(action, v));
        }
        buttonLayout.setWeightSum(messageInfo.actions.size());
    }

    /**
     * 设置事件id和类型
     */
    public void setEventInfo(long eventId, int eventType) {
        // These ids are used only in the dismissal statistic for TYPE_REPORTABLE messages.
        this.eventId = eventId;
        this.eventType = eventType;
    }

    public final void setupWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-focusable window leaves input focus with the underlying activity.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.top_pop_anim_style);
    }

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 5 dp at density
        // 1.5 gives 7.5 + 0.5 = 8.0, which becomes 8.
        return (int) (dp * scale + 0.5f);
    }

    public final void slideOut() {
        if (contentView == null) {
            return;
        }

        // The height is 0 before the view is laid out. In that case a fixed 500 px is used;
        // otherwise the distance is the height plus 100 px. For example, a height of 200 gives a
        // 300 px upward move.
        int animPx = contentView.getHeight();
        animPx = animPx > 0 ? animPx + 100 : 500;
        Animation animation = new TranslateAnimation(
                0, 0,
                0, -animPx);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The popup may already have been closed during the 1-second animation, so this
                // check avoids a second dismiss.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        contentView.startAnimation(animation);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            // Any exception from showing is caught and ignored. The delayed hide is scheduled only
            // if the window actually appeared.
            super.showAtLocation(parent, gravity, x, y);
            if (messageInfo.sticky) {
                StatisticsUtil.onEventWithLabel("hi000000005", "嗨聊未读消息弹窗展示", null);
            }
        } catch (Exception e) {
        }
        if (isShowing()) {
            handler.postDelayed(dismissRunnable, 8000);
        }
    }

    public static MessagePopWindow create(Activity activity) {
        return new MessagePopWindow(activity);
    }

    /**
     * 消息数据结构
     */
    public static class MessageInfo {
        /**
         * A MessageInfo created with the no-arg constructor has TYPE_NONE, which gets no built-in
         * icon and sends no dismissal statistic.
         */
        public static final int TYPE_NONE = -1;
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_CALL = 1;
        public static final int TYPE_REPORTABLE = 2;
        public static final int TYPE_OTHER = 3;
        public static final int TYPE_NO_CLOSE = 4; // 不展示关闭按钮

        public String iconUrl;
        public String title;
        public String time;
        public String content;
        public int type = TYPE_NONE;
        public List<ButtonAction> actions;
        /**
         * When true, closing does not trigger showNext, and showing records the unread-message
         * display event.
         */
        public boolean sticky = false;

        public static class ButtonAction {
            public int label;
            public int textColor; // 按钮颜色
            public View.OnClickListener listener;

            public ButtonAction(int label, View.OnClickListener l) {
                // Uses a fixed default text colour parsed from a hex string.
                this(label, Color.parseColor("#3C77FC"), l);
            }

            public ButtonAction(int label, int textColor, View.OnClickListener l) {
                this.label = label;
                this.textColor = textColor;
                listener = l;
            }
        }

        public MessageInfo(int type) {
            this.type = type;
        }

        public MessageInfo() {
        }

        /**
         * 增加按钮点击事件
         */
        public void addAction(ButtonAction action) {
            // The list is created on first use, so actions stays null until a button is added.
            if (this.actions == null) {
                this.actions = new ArrayList<>();
            }

            this.actions.add(action);
        }
    }
}
