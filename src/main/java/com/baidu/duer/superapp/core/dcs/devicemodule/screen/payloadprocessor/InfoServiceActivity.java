/*
 * Hosts an HtmlView that loads the URL from the intent, optionally in full-screen mode, where the
 * back button stays hidden until the first touch. onCreate registers the activity as a
 * finished-directive listener with the DCS manager and creates DismissHandler. After that, every
 * finished directive schedules the activity to close 5 seconds later. A new intent with a URL
 * cancels pending closes, updates the title and reloads the page. Both finish and onDestroy
 * unregister the listener. finish also plays the exit animation.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.screen.payloadprocessor;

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

import component.AppComponentHolder;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.dcs.api.IFinishedDirectiveListener;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.payloadprocessor.container.HtmlDialogInfo;
import app.web.HtmlView;

import java.lang.ref.WeakReference;

public class InfoServiceActivity extends CommonTitleActivity implements IFinishedDirectiveListener {

    /**
     * This extra is required. Without it, onCreate finishes immediately and no listener or handler
     * is set up.
     */
    public static final String EXTRA_URL = "key_url";
    public static final String EXTRA_TITLE = "key_title";
    public static final String EXTRA_FULL_SCREEN = "key_full_screen";
    public static final int MSG_DISMISS = 0;
    public HtmlView htmlView;
    /**
     * onCreate overwrites this from the intent extra, which defaults to false when absent.
     */
    public boolean fullScreen = true;
    public Handler dismissHandler;
    public View contentView ;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In full-screen mode, the first touch while the back button is hidden is consumed to fade
        // the button in over 500 ms. That touch does not reach the page, but later touches pass
        // through.
        if(mIvBackBtn.getVisibility() == View.INVISIBLE && fullScreen){
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(500);
            mIvBackBtn.setVisibility(View.VISIBLE);
            mIvBackBtn.startAnimation(animation);
            return true;
        }
       return  super.dispatchTouchEvent(ev);
    }
    @Override
    public void finish() {
        // Unregistering here stops further directive callbacks from queuing dismiss messages after
        // finishing has begun.
        if(AppComponentHolder.getInstance().getDcsManager() != null) {
            AppComponentHolder.getInstance().getDcsManager().removeFinishedDirectiveListener(this);
        }
        super.finish();
        // The exit transition is set after super.finish so it replaces the default close
        // animation.
        overridePendingTransition(0, R.anim.out_from_top);
    }

    @Override
    public String getTitleName() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_TITLE)) {
            return intent.getStringExtra(EXTRA_TITLE);
        }
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_URL)) {
            fullScreen = intent.getBooleanExtra(EXTRA_FULL_SCREEN, false);
            // A slide-in enter animation runs only when a URL is present.
            overridePendingTransition(R.anim.in_from_bottom, 0);
            HtmlDialogInfo skeletonView= new HtmlDialogInfo(fullScreen,intent.getStringExtra(EXTRA_URL));
            HtmlView hView = (HtmlView)Skeleton.getInstance().
                    generateContainer(6,skeletonView);
            this.htmlView = hView;
            View contentView = hView.onCreateView(this,null,(ViewGroup) findViewById(android.R.id.content),null);
            // The created view is kept in the field and also set as the activity's content.
            setContentView((this.contentView = contentView));
            // Only dispatchTouchEvent, and only in full-screen mode, makes the button visible
            // again.
            mIvBackBtn.setVisibility(View.INVISIBLE);
            if(AppComponentHolder.getInstance().getDcsManager() != null) {
                AppComponentHolder.getInstance().getDcsManager().addFinishedDirectiveListener(this);
            }
            // The handler exists only on this branch, so onFinishedDirective and onNewIntent
            // depend on onCreate having received a URL.
            dismissHandler = new DismissHandler(this);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(AppComponentHolder.getInstance().getDcsManager() != null) {
            AppComponentHolder.getInstance().getDcsManager().removeFinishedDirectiveListener(this);
        }
        // htmlView is null when onCreate finished early without a URL.
        if(htmlView != null) {
            htmlView.onDestroyView();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra(EXTRA_URL) && htmlView != null) {
            // This cancels any scheduled auto-close, so the new page stays open until another
            // directive finishes.
            dismissHandler.removeMessages(MSG_DISMISS);
            String title = intent.getStringExtra(EXTRA_TITLE);
            // A missing title extra becomes an empty title.
            setTitleName(title == null ? "" : title);
            htmlView.loadUrl(intent.getStringExtra(EXTRA_URL));
        }
    }

    @Override
    public void onFinishedDirective(Directive directive) {
        // Messages are not deduplicated, so the earliest one closes the activity. For example,
        // directives finishing at 0 s and 3 s close it at 5 s.
        dismissHandler.sendEmptyMessageDelayed(MSG_DISMISS,5000 );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The handler is static and holds a weak reference, so a queued message does not keep the
     * activity alive.
     */
    public static class DismissHandler extends Handler {
        public WeakReference<Activity> activityRef;

        public DismissHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(activityRef != null && activityRef.get() != null) {
                // For InfoServiceActivity this runs the overridden finish, which also unregisters
                // the listener.
                activityRef.get().finish();
            }
        }
    }
}
