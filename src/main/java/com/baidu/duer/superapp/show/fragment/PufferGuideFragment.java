/*
 * Shows a two-page tap-through guide inside a FrameLayout built in code, and holds back other
 * dialogs through DialogManager while it is open. Both pages are inflated once up front and
 * swapped in and out of the container. A tap on the first page shows the second. A tap on the
 * second page removes the fragment and clears the dialog flags.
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

import app.dialog.DialogManager;

public class PufferGuideFragment extends Fragment implements View.OnClickListener {
    public FrameLayout container;
    public ConstraintLayout guideLayout1;
    public ConstraintLayout guideLayout2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Both pages are inflated with attachToRoot false so they stay detached until
        // showFirstGuide or showSecondGuide adds one.
        this.container = new FrameLayout(getActivity());
        guideLayout1 = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.show_puffer_guide_1_layout,
                this.container, false);
        guideLayout2 = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.show_puffer_guide_2_layout,
                this.container, false);
        guideLayout1.setOnClickListener(this);
        guideLayout2.setOnClickListener(this);

        // Set while the guide shows. Cleared both in onDestroy and when the last page is tapped.
        DialogManager.getInstance().setBlockedByMustShown(true);
        DialogManager.getInstance().setShowingDialog(true);
        showFirstGuide();
        return this.container;
    }

    @Override
    public void onDestroy() {
        DialogManager.getInstance().setBlockedByMustShown(false);
        DialogManager.getInstance().setShowingDialog(false);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == guideLayout1) {
            showSecondGuide();
        } else if (v == guideLayout2) {
            // commitAllowingStateLoss lets the removal go through even after the host state is
            // saved. The flags are cleared immediately instead of waiting for onDestroy.
            getFragmentManager().beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();

            DialogManager.getInstance().setBlockedByMustShown(false);
            DialogManager.getInstance().setShowingDialog(false);
        }
    }

    public final void showFirstGuide() {
        // Only one page is attached at a time. Detaching first also matters because adding a view
        // that still has a parent throws IllegalStateException.
        container.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(guideLayout1, lp);
    }

    public final void showSecondGuide() {
        container.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(guideLayout2, lp);
    }
}
