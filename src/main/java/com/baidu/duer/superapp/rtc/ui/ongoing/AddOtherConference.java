/*
 * Shows a panel for another call that comes in during a call: the caller's nickname, later
 * replaced by the looked-up name and avatar, plus answer and end-call buttons. setCallIntent must
 * run before initViews, which refreshView calls, or no caller details are shown. setActionListener
 * must run before a button is tapped. A tap sends code 202 (answer) or 201 (end) to the listener,
 * with the call intent under "key_call_intent", then fades the panel out. The visible flag is
 * shared by setVisible, the fade-out end listener and dispatchAction.
 */
package com.baidu.duer.superapp.rtc.ui.ongoing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.rtc.bean.payload.CallerInfoPayload;
import com.baidu.duer.superapp.rtc.utilities.MeetingSupportType;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.obvovik.call.R;
import com.obvovik.open.call.RtcCallIntent;
import com.obvovik.open.call.RtcCallMode;

import app.call2.CallerInfoLoader;

import http.HttpCallback2;

import com.valvirex.vulture.business.call.view.UserActionListener;

public class AddOtherConference extends RelativeLayout {

    /**
     * Logical shown state: it changes as soon as setVisible is called, while the view only becomes
     * GONE when the fade-out ends.
     */
    public boolean visible = false;
    public android.view.animation.AlphaAnimation fadeInAnimation = null;
    public android.view.animation.AlphaAnimation fadeOutAnimation = null;
    public static final int FADE_IN_DURATION = 150;
    public static final int FADE_OUT_DURATION = 300;
    public View answerButton;
    public View endCallButton;
    public RtcCallIntent callIntent;
    public TextView dialFromText;
    public UserActionListener actionListener;
    public DeviceAvatarView avatarView;
    /**
     * Starts as VIDEO_SUPPORTED; the caller lookup in initViews switches it to VIDEO_UNSUPPORTED
     * for certain hardware callers.
     */
    public MeetingSupportType supportType = MeetingSupportType.VIDEO_SUPPORTED;
    public Animation rotateAnimation;
    public TextView referText;
    public Context context;
    public AddOtherConference(Context context) {
        super(context);
        initAnimations();
        this.context = context;
    }
    public AddOtherConference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
        this.context = context;
    }

    public void hide() {
        setVisible(false);
    }

    public boolean getVisible() {
        return visible;
    }

    // 初始化显示与隐藏的动画
    public final void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0, 1.0f);
        fadeInAnimation.setDuration(FADE_IN_DURATION);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0);
        fadeOutAnimation.setDuration(FADE_OUT_DURATION);
        // Fill-after holds the final alpha of 0 after the fade-out, so the panel does not flash
        // back to opaque before it is set to GONE.
        fadeOutAnimation.setFillEnabled(true);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // 如果进入消失动画时仍为可显示状态，则队列中触发的消失动画，不执行
                if (!AddOtherConference.this.visible) {
                    // Removes the held zero alpha so a later setVisible(true) starts from a normal
                    // view.
                    clearAnimation();
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

    }

    public final void initViews() {
        // Inflating with this as root adds the layout's views to this panel, so refreshView
        // removes the old children first to avoid a second copy.
        View addCallout = inflate(getContext(), R.layout.conversation_addother_conference, this);
        answerButton = addCallout.findViewById(R.id.conn_mt_answer_btn);
        endCallButton = addCallout.findViewById(R.id.conn_mt_endcall_btn);
        avatarView = (DeviceAvatarView) addCallout.findViewById(R.id.head_pic);
        referText = (TextView)addCallout.findViewById(R.id.refer_text);
        rotateAnimation = AnimationUtils.loadAnimation (context, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        dialFromText = addCallout.findViewById(R.id.conn_mt_dial_from_text);
        // Without a call intent the texts keep their layout defaults and no caller lookup is made.
        if(callIntent != null) {
            dialFromText.setText(callIntent.nickName);
            // Audio-only calls get the voice-call tip; every other mode gets the general call tip.
            referText.setText(RtcCallMode.CallMode_AudioOnly.equals(callIntent.callMode) ?R.string.answer_other_voice_call_init_tip : R.string.answer_other_call_init_tip);

            // The lookup answers later, so the nickname shows first and is then replaced by the
            // returned name and avatar; on failure the nickname stays.
            CallerInfoLoader.loadCallerInfo(callIntent.peerUri.getUid(), new HttpCallback2<CallerInfoPayload>() {
                @Override
                public void onSuccess(CallerInfoPayload data) {
                    dialFromText.setText(data.getName());
                    avatarView.setAvatarWithType(data.getAvatar(), 0);
                    if(CallerInfoPayload.DeviceType.HARD.equals(data.getDeviceTypeEnum())) {
                        String clientId = data.getClientId();
                        if(!TextUtils.isEmpty(clientId)) {
                            String deviceType =DeviceConnectionManager.getInstance().getDeviceTypeName(clientId);
                            // Only hardware callers whose client ID maps to "general_speak" or
                            // "general_clock" are marked as unable to take video.
                            if(!TextUtils.isEmpty(deviceType) && ("general_speak".equals(deviceType) || "general_clock".equals(deviceType))) {
                                AddOtherConference.this.supportType = MeetingSupportType.VIDEO_UNSUPPORTED;
                            }
                        }
                    }
                }

                @Override
                public void onFail(int code, String message) {

                }
            });
        }
        // Clickable lets the panel take touches itself rather than letting them reach views
        // beneath it.
        setClickable(true);

        answerButton.setOnClickListener(this::onAnswerClick);
        endCallButton.setOnClickListener(this::onEndCallClick);

    }

    /**
     * 角标点击结束通话操作
     * @param view
     */
    private void onEndCallClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_call_intent", callIntent);
        // Dispatch must come before hiding, because dispatchAction drops the action once visible
        // is false.
        dispatchAction(201, bundle);
        setVisible(false);
    }

    /**
     * 角标点击接听操作
     * @param view
     */
    private void onAnswerClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_call_intent", callIntent);
        dispatchAction(202, bundle);
        // Same order as for ending: send 202 while still visible, then fade out.
        setVisible(false);
    }

    /**
     * 点击角标的所调用的具体操作
     */
    public final synchronized void dispatchAction(int action, Bundle bundle) {
        // No null check: setActionListener must be called before either button can be clicked.
        // A tap during the fade-out, after the panel was hidden, sends nothing more.
        if (!visible) {
            return;
        }
        actionListener.onUserAction(action, bundle);
    }

    public void refreshView() {
        this.removeAllViews();
        initViews();
        invalidate();
    }

    public void setVisible(boolean show) {
        // Repeating the current state restarts no animation but still raises the panel above its
        // siblings.
        if (visible == show) {
            bringToFront();
            return;
        }
        visible = show;
        if (visible) {
            // The view is made VISIBLE before the fade-in; when hiding it stays VISIBLE until the
            // fade-out ends.
            setVisibility(View.VISIBLE);
            this.bringToFront();
        }

        android.view.animation.Animation animation = null;
        if (visible) {
            animation = fadeInAnimation;
        } else {
            animation = fadeOutAnimation;
        }
        startAnimation(animation);

    }

    public void setActionListener(UserActionListener listener) {
        this.actionListener = listener;
    }

    public void setCallIntent(Bundle extras) {
        // Reads the same "key_call_intent" key that the button handlers write back into the
        // dispatched bundle.
        this.callIntent = extras.getParcelable("key_call_intent");
    }

}
