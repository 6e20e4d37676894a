/*
 * Shows one call-state screen at a time inside a given container view, swapping fragments for
 * incoming, outgoing, outgoing-to-watch, ongoing and disconnecting states. The show methods first
 * store any call info or disconnect message, then request a fragment type. The request is applied
 * at once unless the host is paused; in that case only the type is kept, and onResume builds it.
 * After a fragment is committed the pending type returns to FRAGMENT_TYPE_INVALID, and the last
 * committed fragment is kept so that pause, start, mic and speaker calls can be forwarded to it
 * when its class matches.
 */
package com.valvirex.vulture.business.call;

import android.log.LoggerFactoryXY;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;

import java.util.logging.Logger;

public class CallStateManager {

    /**
     * Fragment type codes; INVALID means no change is pending.
     */
    public static final int FRAGMENT_TYPE_INVALID = -1;
    public static final int FRAGMENT_TYPE_CALL_INCOMING = 0;
    public static final int FRAGMENT_TYPE_CALL_OUTGOING = 1;
    public static final int FRAGMENT_TYPE_CALL_OUTGOINGTOWATCH = 2;
    public static final int FRAGMENT_TYPE_CALL_ONGOING = 3;
    public static final int FRAGMENT_TYPE_CALL_DISCONNECTING = 4;

    public static final String KEY_CALLINFO = "";
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("CallStateManager");

    private Fragment mCurrentFragment;
    private ViewGroup mfragmentContainerView;
    private FragmentManager fragmentManager;
    /**
     * The type waiting to be shown, not the type on screen; it is reset to INVALID after each
     * commit.
     */
    private int mCurrentFragmentType = FRAGMENT_TYPE_INVALID;
    /**
     * Set by onPause and cleared by onResume; while it is true, requests are recorded but not
     * committed.
     */
    private boolean paused;
    private Bundle callInfo;
    private String disConnMsg;

    public CallStateManager(ViewGroup mfragmentContainerView, FragmentManager fragmentManager) {
        this.mfragmentContainerView = mfragmentContainerView;
        this.fragmentManager = fragmentManager;
    }

    /**
     * While paused, each request overwrites the last one, so only the latest type is built on
     * resume. The equality check only skips a request matching a type still pending, such as
     * ONGOING left set when no fragment was made.
     */
    private void setCurrentFragment(int fragmentType) {
        LOGGER.info("setCurrentFragment## paused:" + paused + ", fragmentType:" + fragmentType);
        if (paused) {
            mCurrentFragmentType = fragmentType;
            return;
        }
        if (mCurrentFragmentType == fragmentType) {
            return;
        }
        mCurrentFragmentType = fragmentType;
        changeFragment();
    }

    private void changeFragment() {
        LOGGER.info("changeFragment");
        Fragment fragment = null;
        // INVALID matches no case, so fragment stays null and nothing is committed.
        switch (mCurrentFragmentType) {
            case FRAGMENT_TYPE_CALL_INCOMING:
                fragment = new CallIncomingFragment();
                fragment.setArguments(callInfo);
                break;
            case FRAGMENT_TYPE_CALL_OUTGOING:
                // Reuses the shown outgoing fragment and resets the type, so later outgoing
                // requests also reach it with their call info.
                if (mCurrentFragment instanceof CallOutgoingFragment) {
                    ((CallOutgoingFragment)mCurrentFragment).updateArguments(callInfo);
                    mCurrentFragmentType = FRAGMENT_TYPE_INVALID;
                    return;
                }
                fragment = new CallOutgoingFragment();
                fragment.setArguments(callInfo);
                break;
            case FRAGMENT_TYPE_CALL_OUTGOINGTOWATCH:
                fragment = new CallOutgoingToWatchFragment();
                break;
            case FRAGMENT_TYPE_CALL_ONGOING:
                // ONGOING first removes the current fragment and hides the container. On a
                // non-speaker device it stops there, leaving the container hidden and the pending
                // type still ONGOING.
                clearCallStateFragments();
                if (ShowDeviceFilter.isSpeakerType()) {
                    fragment = new CallOngoingFragment();
                    fragment.setArguments(callInfo);
                } else {
                    return;
                }
                break;
            case FRAGMENT_TYPE_CALL_DISCONNECTING:
                fragment = new DisconnectingFragment();
                Bundle disConnRes = new Bundle();
                disConnRes.putString("toast_msg", disConnMsg);
                fragment.setArguments(disConnRes);
                break;
        }
        // The container is made visible even when no new fragment is built, as on onResume with
        // nothing pending.
        setVisible(true);
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(mfragmentContainerView.getId(), fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // commitAllowingStateLoss lets the swap go through even after the host's state may
            // already have been saved.
            transaction.commitAllowingStateLoss();
            mCurrentFragment = fragment;
            mCurrentFragmentType = FRAGMENT_TYPE_INVALID;
        }
    }

    protected void showIncomingView(Bundle incomingInfo) {
        setCallInfo(incomingInfo);
        setCurrentFragment(FRAGMENT_TYPE_CALL_INCOMING);
    }

    protected void showOutGoingView(Bundle callInfo) {
        setCallInfo(callInfo);
        setCurrentFragment(FRAGMENT_TYPE_CALL_OUTGOING);
    }

    protected void showCallOngoing() {
        setCurrentFragment(FRAGMENT_TYPE_CALL_ONGOING);
    }

    protected void showCallOngoingToWatch() {
        setCurrentFragment(FRAGMENT_TYPE_CALL_OUTGOINGTOWATCH);
    }

    protected void showDisconnectingView(String disConnMsg) {
        this.disConnMsg = disConnMsg;
        setCurrentFragment(FRAGMENT_TYPE_CALL_DISCONNECTING);
    }

    private void clearCallStateFragments() {
        // Removes the tracked fragment and forgets it. The container is hidden either way, even
        // when no fragment was tracked.
        if (mCurrentFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(mCurrentFragment);
            transaction.commitAllowingStateLoss();
            mCurrentFragment = null;
        }
        setVisible(false);
    }

    protected void destroy() {
        clearCallStateFragments();
    }

    private void setVisible(boolean visible) {
        mfragmentContainerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    protected void onResume() {
        paused = false;
        // Applies whatever type was recorded while paused; with none pending it only makes the
        // container visible.
        changeFragment();
    }

    protected void onPause() {
        paused = true;
    }

    public void setCallInfo(Bundle callInfo) {
        this.callInfo = callInfo;
    }

    /**
     * Returns the pending type, which reads INVALID once a fragment has been committed.
     */
    public int getCurrentFragmentType() {
        return mCurrentFragmentType;
    }

    /**
     * Forwarded only to an outgoing fragment; with any other fragment or none, the call does
     * nothing.
     */
    public void pause() {
        if (mCurrentFragment == null) {
            return;
        }
        if (mCurrentFragment instanceof CallOutgoingFragment) {
            ((CallOutgoingFragment)mCurrentFragment).pause();
        }
    }

    public void start() {
        if (mCurrentFragment == null) {
            return;
        }
        if (mCurrentFragment instanceof CallOutgoingFragment) {
            ((CallOutgoingFragment)mCurrentFragment).start();
        }
    }

    /**
     * Mic and speaker settings reach only an ongoing fragment; otherwise they are dropped.
     */
    public void setMicEnable(boolean enable) {
        if (mCurrentFragment == null) {
            return;
        }
        if (mCurrentFragment instanceof CallOngoingFragment) {
            ((CallOngoingFragment)mCurrentFragment).setMicEnable(enable);
        }
    }

    public void setSpeakerMute(boolean mute) {
        if (mCurrentFragment == null) {
            return;
        }
        if (mCurrentFragment instanceof CallOngoingFragment) {
            ((CallOngoingFragment)mCurrentFragment).setSpeakerMute(mute);
        }
    }

}
