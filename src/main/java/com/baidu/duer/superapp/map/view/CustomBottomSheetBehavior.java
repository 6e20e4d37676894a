package com.baidu.duer.superapp.map.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The map screen's bottom sheet (the place list): a hideable BottomSheetBehavior on the sheet view,
 * reporting its state changes (3 expanded, 4 collapsed, 5 hidden) to one callback.
 */
public class CustomBottomSheetBehavior {

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    private final BottomSheetBehavior<View> behavior;
    private BottomSheetBehavior.BottomSheetCallback installed;

    private CustomBottomSheetBehavior(BottomSheetBehavior<View> behavior) {
        this.behavior = behavior;
    }

    /**
     * The sheet must be a child of a CoordinatorLayout; its behavior is installed when the layout
     * gives it none.
     */
    @SuppressWarnings("unchecked")
    public static CustomBottomSheetBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) params;
        if (!(layoutParams.getBehavior() instanceof BottomSheetBehavior)) {
            layoutParams.setBehavior(new BottomSheetBehavior<View>());
        }
        return new CustomBottomSheetBehavior((BottomSheetBehavior<View>) layoutParams.getBehavior());
    }

    /** The sheet can be swiped away (state 5) and reopened. */
    public void init() {
        behavior.setHideable(true);
    }

    public void setPeekHeight(int peekHeight) {
        behavior.setPeekHeight(peekHeight);
    }

    public void setState(int state) {
        behavior.setState(state);
    }

    public int getState() {
        return behavior.getState();
    }

    public void setCallback(final BottomSheetCallback callback) {
        if (installed != null) {
            behavior.removeBottomSheetCallback(installed);
            installed = null;
        }
        if (callback == null) {
            return;
        }
        installed = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        };
        behavior.addBottomSheetCallback(installed);
    }
}
