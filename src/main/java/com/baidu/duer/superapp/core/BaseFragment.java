/*
 * Turns fragment lifecycle, hide/show and setUserVisibleHint changes into onInit and
 * onFragmentStart/Resume/Pause/Stop callbacks for subclasses. mIsFragmentVisible records whether a
 * resume was delivered, so repeated pauses and resumes are suppressed. mIsInited makes onInit run
 * once per instance and survives recreation through the saved state. Hidden changes are passed on
 * to child BaseFragments.
 */
package com.baidu.duer.superapp.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import logging.Logger2;

@Keep
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";
    private static final String FRAGMENT_INIT_STATE = "fragment_init_state";
    /**
     * Written in onSaveInstanceState and read back in onCreateView, so a restored fragment skips
     * onInit.
     */
    public boolean mIsInited = false;
    /**
     * True between a delivered onFragmentResume and the next onFragmentPause.
     */
    public boolean mIsFragmentVisible = false;
    public boolean mIsRestored = false;

    /**
     * Defaults to true, so a fragment that never receives a hint behaves as visible.
     */
    private boolean mUserVisibleHint = true;
    private boolean mHidden = false;
    /**
     * setUserVisibleHint delivers callbacks only while this flag is true. Before that, it just
     * records the hint for onStart and onResume.
     */
    private boolean mIsResume = false;

    /**
     * Children whose mHidden already matches are skipped. When showing, a child that is itself
     * hidden or has a false hint only syncs mHidden to its own isHidden and stays invisible.
     * Otherwise the child gets onHiddenChanged, which recurses into its own children.
     */
    private void dispatchChildFragmentHiddenChanged(boolean hidden) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                BaseFragment childFragment = (BaseFragment) fragment;
                if (childFragment.mHidden != hidden) {
                    if (!hidden && (childFragment.isHidden() || !childFragment.mUserVisibleHint)) {
                        childFragment.mHidden = childFragment.isHidden();
                    } else {
                        childFragment.onHiddenChanged(hidden);
                    }
                }
            }
        }
    }

    /**
     * commitAllowingStateLoss lets removal proceed even after the state has been saved, at the
     * cost of the removal being lost if the state is restored.
     */
    public void finish() {
        if (getFragmentManager() != null) {
            getFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        } else {
            if (getContext() != null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .remove(this)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Cleared first so a new view starts uninitialised, unless the saved state says otherwise.
        this.mIsInited = false;

        if (savedInstanceState != null) {
            this.mIsInited = savedInstanceState.getBoolean(FRAGMENT_INIT_STATE, false);
            this.mIsRestored = true;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.tag(TAG).d("onHiddenChanged hidden=" + hidden + " getClass=" + getClass() + " mIsFragmentVisible=" +
                mIsFragmentVisible);
        this.mHidden = hidden;
        // Hiding delivers pause then stop, and showing delivers start then resume. The visibility
        // flag keeps either pair from repeating.
        if (hidden) {
            if (mIsFragmentVisible) {
                mIsFragmentVisible = false;
                onFragmentPause();
                onFragmentStop();
            }
        } else {
            if (!mIsFragmentVisible) {
                mIsFragmentVisible = true;
                onFragmentStart();
                onFragmentResume();
            }
        }
        dispatchChildFragmentHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible fragment gets onFragmentPause. onStop below calls onFragmentStop
        // regardless of visibility or hidden state.
        if (mIsFragmentVisible) {
            mIsFragmentVisible = false;
            onFragmentPause();
        }
        mIsResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Besides this fragment's own hint and hidden flag, a hidden parent fragment keeps the
        // child from resuming.
        if (mUserVisibleHint && !mIsFragmentVisible && !mHidden &&
                (getParentFragment() == null || !getParentFragment().isHidden())) {
            mIsFragmentVisible = true;
            onFragmentResume();
        }
        mIsResume = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FRAGMENT_INIT_STATE, this.mIsInited);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onInit runs before the first onFragmentStart. With a false hint, both wait until
        // setUserVisibleHint(true) arrives while resumed.
        if (mUserVisibleHint) {
            if (!mIsInited) {
                onInit();
                mIsInited = true;
            }
            if (!mHidden) {
                onFragmentStart();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        onFragmentStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mUserVisibleHint = isVisibleToUser;
        // While resumed, a true hint initialises if needed and delivers start and resume. A false
        // hint delivers pause and stop.
        if (mIsResume) {
            if (isVisibleToUser) {
                if (!mIsInited) {
                    onInit();
                    mIsInited = true;
                }
                mIsFragmentVisible = true;
                onFragmentStart();
                onFragmentResume();
            } else {
                mIsFragmentVisible = false;
                onFragmentPause();
                onFragmentStop();
            }
        }
    }

    public boolean isFragmentVisible() {
        return mIsFragmentVisible;
    }

    public boolean isInited() {
        return mIsInited;
    }

    public void onFragmentPause() {
    }

    public void onFragmentResume() {
    }

    public void onFragmentStart() {
    }

    public void onFragmentStop() {
    }

    public void onInit() {
    }
}
