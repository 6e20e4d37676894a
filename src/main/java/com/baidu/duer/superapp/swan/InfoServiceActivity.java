/*
 * Hosts a web page in an HtmlContainer created through Skeleton with type 2000 and an
 * HtmlDialogInfo carrying the full-screen flag and the URL. The screen slides in from the bottom
 * and out to the top. It listens to DirectiveManager: each finished directive queues a finish five
 * seconds later on ActivityFinishHandler. A new intent with a URL cancels those pending finishes,
 * updates the title and loads the new URL in the same container. In full-screen mode the back
 * button starts hidden and the first touch reveals it.
 */
package com.baidu.duer.superapp.swan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.annotation.Nullable;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.IFinishedDirectiveListener;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.swan.container.HtmlContainer;
import com.baidu.duer.superapp.swan.container.HtmlDialogInfo;

import java.lang.ref.WeakReference;

public class InfoServiceActivity extends CommonTitleActivity implements IFinishedDirectiveListener {
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_URL = "key_url";
    public static final String KEY_FULL_SCREEN = "key_full_screen";
    private static final int FINISH_MESSAGE_WHAT = 0;
    private HtmlContainer htmlContainer;
    private View htmlContainerView;
    private Handler mHandler;
    private boolean isFullScreen = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra(KEY_URL)) {
            finish();
            return;
        }
        // Defaults to false when the extra is absent, overriding the field's initial true.
        isFullScreen = intent.getBooleanExtra(KEY_FULL_SCREEN, false);
        overridePendingTransition(com.baidu.duer.superapp.core.R.anim.in_from_bottom, 0);
        htmlContainer = (HtmlContainer) Skeleton.getInstance().generateContainer(2000,
                new HtmlDialogInfo(isFullScreen, intent.getStringExtra(KEY_URL)));
        // The activity's content frame is passed as the parent so the container can size its view
        // against it.
        htmlContainerView = htmlContainer.onCreateView(this, null, (ViewGroup) findViewById(android.R.id.content), null);
        setContentView(htmlContainerView);
        mIvBackBtn.setVisibility(View.INVISIBLE);

        // Removed again in both finish and onDestroy, so no further finishes are scheduled once
        // the screen is closing.
        DirectiveManager.getInstance().addFinishedDirectiveListener(this);

        mHandler = new ActivityFinishHandler(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // htmlContainer is null when onCreate returned early, so there is nothing to load into.
        if (intent == null || !intent.hasExtra(KEY_URL) || htmlContainer == null) {
            return;
        }
        // Clears any finish already queued, so the newly loaded page is not closed by a directive
        // that ended before it.
        mHandler.removeMessages(FINISH_MESSAGE_WHAT);
        String title = intent.getStringExtra(KEY_TITLE);
        title = title == null ? "" : title;
        setTitleName(title);
        htmlContainer.loadUrl(intent.getStringExtra(KEY_URL));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In full screen the first touch only fades the back button in over 500 ms and is
        // consumed, so it never reaches the page. Later touches pass through because the button is
        // then visible.
        if (mIvBackBtn.getVisibility() == View.INVISIBLE && isFullScreen) {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            mIvBackBtn.setVisibility(View.VISIBLE);
            mIvBackBtn.startAnimation(animation);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected String getTitleName() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(KEY_TITLE)) {
            return intent.getStringExtra(KEY_TITLE);
        }
        return "";
    }

    @Override
    public void finish() {
        DirectiveManager.getInstance().removeFinishedDirectiveListener(this);
        super.finish();
        // Applied after super.finish so the exit slides out toward the top.
        overridePendingTransition(0, com.baidu.duer.superapp.core.R.anim.out_from_top);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DirectiveManager.getInstance().removeFinishedDirectiveListener(this);
        if (htmlContainer != null) {
            htmlContainer.onDestroyView();
        }
    }

    @Override
    public void onFinishedDirective(Directive directive) {
        // Each finished directive queues its own finish message 5000 ms ahead. Only onNewIntent
        // removes those messages.
        mHandler.sendEmptyMessageDelayed(FINISH_MESSAGE_WHAT, 5000L);
    }

    /**
     * A static class holding a WeakReference, so a queued message does not keep the activity
     * alive. If the activity has been collected, the message is ignored.
     */
    private static class ActivityFinishHandler extends Handler {
        private WeakReference<Activity> mActivity;

        public ActivityFinishHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity == null || mActivity.get() == null) {
                return;
            }
            mActivity.get().finish();
        }
    }
}
