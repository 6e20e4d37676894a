/*
 * Shows a full-screen guide layout inside a FrameLayout that the fragment builds itself and
 * returns as its view. A tap on the guide removes the fragment through its FragmentManager and
 * then calls the single registered GuideDestroyListener. The listener must be set before that tap
 * for it to be notified.
 */
package com.baidu.duer.superapp.show.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.baidu.duer.superapp.show.R;

public class UserGuideFragment extends Fragment implements View.OnClickListener {
    private FrameLayout guideContainer;
    private ConstraintLayout guideView;
    private GuideDestroyListener destroyListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a host activity there is no context to build views with, so no view is created.
        if (getActivity() == null) {
            return null;
        }
        guideContainer = new FrameLayout(getActivity());
        // Inflated with attachToRoot false so that showGuideView can add it with MATCH_PARENT
        // params of its own.
        guideView = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.show_fragment_user_guide, guideContainer, false);
        if (guideView != null) {
            guideView.setOnClickListener(this);
            showGuideView();
        }
        return guideContainer;
    }

    /**
     * Keeps only the first non-null listener; later calls are ignored once one is set.
     */
    public void setDestroyListener(GuideDestroyListener listener) {
        if (destroyListener == null) {
            destroyListener = listener;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == guideView) {
            dismissGuide();
        }
    }

    private void showGuideView() {
        // Clears the container first so the guide view is its only child.
        guideContainer.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        guideContainer.addView(guideView, layoutParams);
    }

    private void dismissGuide() {
        // commitAllowingStateLoss lets the removal go ahead even after the activity state has been
        // saved. The commit is queued, so the listener below runs before the removal is carried
        // out.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (destroyListener != null) {
            destroyListener.onDestroy();
        }
    }

    /**
     * Triggered from dismissGuide when the guide is tapped, not from the fragment's onDestroy
     * lifecycle callback.
     */
    public interface GuideDestroyListener {
        void onDestroy();
    }
}
