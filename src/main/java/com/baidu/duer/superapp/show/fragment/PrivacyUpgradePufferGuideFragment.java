/*
 * Shows a three-step overlay guide that holds back other dialogs through DialogManager while it is
 * on screen. After the view is built, the fragment waits for a sticky IntHolder event carrying the
 * status bar height. It uses that height to push the top image below the status bar, then shows
 * step 1. Each "next" text moves on one step, and the last one calls closeGuide, which resets the
 * privacy tips status, removes the fragment and releases the dialog flags.
 */
package com.baidu.duer.superapp.show.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baidu.duer.superapp.core.privacy.PrivacyFunctionUsingTipsManager;
import com.baidu.duer.superapp.show.R;

import app.dialog.DialogManager;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import app.config8.IntHolder;

public class PrivacyUpgradePufferGuideFragment extends Fragment implements View.OnClickListener {
    public static String TAG = "PrivacyUpgradePufferGuideFragment";
    public View bodyLayout;
    public ImageView backHomeImage, backHomeTipsImage, videoCallTipsImage, remoteControlImage, tabbarImage, captureImage, quavozaImage, tipsAllImage;
    public TextView next1Text, next2Text, next3Text;

    /**
     * Zero means no height has been applied to this view yet. It gates the event handler so the
     * margin and step 1 are applied once per view, and onDestroyView resets it so a recreated view
     * can take the sticky height again.
     */
    public int statusBarHeight = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a host activity or fragment manager the guide cannot be shown. closeGuide still
        // resets the tips status and dialog flags, and returning null gives no view.
        if (getActivity() == null || getFragmentManager() == null) {
            Logger.tag(TAG)
                    .warn("ac is null or fragmentManager is null...");
            closeGuide();
            return null;
        }
        View rootView = inflater.inflate(R.layout.show_puffer_privacy_upgrade_guide, container, false);
        bodyLayout = rootView.findViewById(R.id.cl_body);
        backHomeImage = rootView.findViewById(R.id.iv_back_home);
        backHomeTipsImage = rootView.findViewById(R.id.iv_back_home_tips);
        videoCallTipsImage = rootView.findViewById(R.id.iv_video_call_tips);
        remoteControlImage = rootView.findViewById(R.id.iv_remote_control);
        next1Text = rootView.findViewById(R.id.tv_next1);
        tabbarImage = rootView.findViewById(R.id.iv_tabbar);
        captureImage = rootView.findViewById(R.id.iv_capture);
        quavozaImage = rootView.findViewById(R.id.iv_quavoza);
        next2Text = rootView.findViewById(R.id.tv_next2);
        tipsAllImage = rootView.findViewById(R.id.iv_tips_all);
        next3Text = rootView.findViewById(R.id.tv_next3);

        next1Text.setOnClickListener(this);
        next2Text.setOnClickListener(this);
        next3Text.setOnClickListener(this);

        // These flags stay set while the guide is visible. They are cleared in both onDestroy and
        // closeGuide.
        DialogManager.getInstance().setBlockedByMustShown(true);
        DialogManager.getInstance().setShowingDialog(true);
        // Registration comes after every view is bound because a sticky event can be delivered
        // during register(), and the handler touches backHomeImage. The check avoids the EventBus
        // exception thrown when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        DialogManager.getInstance().setBlockedByMustShown(false);
        DialogManager.getInstance().setShowingDialog(false);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView. Resetting the height lets the next view
        // re-apply the sticky value.
        EventBus.getDefault().unregister(this);
        statusBarHeight = 0;
        super.onDestroyView();
    }

    /**
     * Because the event is sticky, the handler receives the last posted IntHolder even if it was
     * posted before this fragment registered. Only the first event applies: if statusBarHeight is
     * already 72, later events are logged and ignored. An event carrying 0 leaves the field at 0,
     * so the next event is applied again and step 1 is reshown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGoHomeAndSeeCardAttachedEvent(IntHolder statusBarHeightHolder) { //必须收到状态栏高度后才能继续替换
        Logger.tag(TAG)
                .e("onGoHomeAndSeeCardAttachedEvent:" + statusBarHeight + ":" + statusBarHeightHolder.value);
        if (statusBarHeight == 0) {
            statusBarHeight = statusBarHeightHolder.value;
            // Assumes backHomeImage sits in a RelativeLayout, otherwise the cast throws. The
            // margin is in pixels, for example 72 moves the image 72 px down.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backHomeImage.getLayoutParams();
            lp.topMargin = statusBarHeight;
            backHomeImage.setLayoutParams(lp);
            bodyLayout.invalidate();
            bodyLayout.requestLayout();
            // This is the only place step 1 is shown, so the guide cannot advance before the
            // height arrives.
            showStep(1);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks chain the steps in order: step 1 to step 2, step 2 to step 3, step 3 to close.
        if (v == next1Text) {
            showStep(2);
        } else if (v == next2Text) {
            showStep(3);
        } else if (v == next3Text) {
            closeGuide();
        }
    }

    /**
     * Hides every guide view first, so each step shows only its own views. A step outside 1 to 3
     * leaves everything hidden.
     */
    public final void showStep(int step) {
        hideAllViews();
        switch (step) {
            case 1:
                backHomeImage.setVisibility(View.VISIBLE);
                backHomeTipsImage.setVisibility(View.VISIBLE);
                videoCallTipsImage.setVisibility(View.VISIBLE);
                remoteControlImage.setVisibility(View.VISIBLE);
                next1Text.setVisibility(View.VISIBLE);
                break;
            case 2:
                tabbarImage.setVisibility(View.VISIBLE);
                captureImage.setVisibility(View.VISIBLE);
                quavozaImage.setVisibility(View.VISIBLE);
                next2Text.setVisibility(View.VISIBLE);
                break;
            case 3:
                tipsAllImage.setVisibility(View.VISIBLE);
                next3Text.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void hideAllViews() {
        // INVISIBLE keeps this image's space in the layout, unlike the GONE views below.
        backHomeImage.setVisibility(View.INVISIBLE);
        backHomeTipsImage.setVisibility(View.GONE);
        videoCallTipsImage.setVisibility(View.GONE);
        remoteControlImage.setVisibility(View.GONE);
        next1Text.setVisibility(View.GONE);
        tipsAllImage.setVisibility(View.GONE);
        next3Text.setVisibility(View.GONE);
        tabbarImage.setVisibility(View.GONE);
        captureImage.setVisibility(View.GONE);
        quavozaImage.setVisibility(View.GONE);
        next2Text.setVisibility(View.GONE);
    }

    /**
     * Uses commitAllowingStateLoss so removal also works after the host state is saved. The flags
     * are cleared right here so other dialogs are released at once rather than at onDestroy.
     */
    public final void closeGuide() {
        PrivacyFunctionUsingTipsManager.Companion.getInstance().resetAllUsingTipsStatus();
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }

        DialogManager.getInstance().setBlockedByMustShown(false);
        DialogManager.getInstance().setShowingDialog(false);
    }
}
