/*
 * Hosts stacked dialog containers over the activity's content frame. addContainer drops any
 * replaceable containers, inserts the new one into a list kept sorted by priority, adds its view
 * with top or bottom gravity and runs its create, start and resume callbacks; removeContainer
 * undoes this. The list and a container-to-view map are shared state that must stay in step, and
 * both exist only after onCreate. Activity lifecycle calls, saved state and activity results are
 * forwarded to every container, and back presses go first to the last container in the list.
 */
package com.baidu.duer.superapp.core.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.core.BaseActivity;

import app.dialog.DialogContainerHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import home.list.DialogContainer;

/**
 * 定制Dialog需要继承的类，以达到可以动态嵌入。
 */
public class DialogActivity extends BaseActivity implements DialogContainerHost {

    public Handler mHandler = new Handler(Looper.getMainLooper());
    private FrameLayout mRootView;
    private List<DialogContainer> mDialogContainers;
    private HashMap<DialogContainer, View> mDialogViews;
    /**
     * Orders by ascending getPriority, so the largest value ends up last in the list, which is the
     * container onBackRemoveContainer treats as the top. It never returns 0: for equal values it
     * returns 1.
     */
    private Comparator<DialogContainer> containerComparator = new Comparator<DialogContainer>() {
        @Override
        public int compare(DialogContainer lhs, DialogContainer rhs) {
            if (lhs.getPriority() >= rhs.getPriority()) {
                return 1;
            } else {
                return -1;
            }
        }
    };

    @Override
    public boolean isAsrDialogFullScreen() {
        return true;
    }

    @Override
    public boolean isBotDialogFullScreen() {
        return true;
    }

    @Override
    public boolean isAsrDialogBottom() {
        return true;
    }

    @Override
    public void showAsrFloatingButton(boolean show) {
        showFloatingButton(show);
    }


    /**
     * Defaults to bottom gravity.
     */
    @Override
    public void addContainer(DialogContainer container) {
        addContainer(container, true);
    }


    /**
     * Needs onCreate to have run first, because the list is created there.
     */
    public boolean hasDialogContainer() {
        return !mDialogContainers.isEmpty();
    }

    @Override
    public void addContainer(DialogContainer container, boolean isBottom) {
        // Walks backwards so removing an element does not shift the indices still to be visited;
        // every replaceable container goes, whatever the priority of the new one.
        for (int i = mDialogContainers.size() - 1; i >= 0; i--) {
            DialogContainer dialger = mDialogContainers.get(i);
            if (dialger.isReplaceable()) {
                removeContainer(dialger);
            }
        }

        mDialogContainers.add(container);
        // Only list order follows priority; the view is still appended after the root's existing
        // children, so drawing order stays insertion order.
        Collections.sort(mDialogContainers, containerComparator);
        View view = container.onCreateView(this, null, mRootView, null);
        // The created view must already carry layout params, since only its width, height and
        // margins are copied into new FrameLayout params.
        int width = view.getLayoutParams().width;
        int height = view.getLayoutParams().height;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = isBottom ? Gravity.BOTTOM : Gravity.TOP;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams oldMarginLayoutParams
                    = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = oldMarginLayoutParams.topMargin;
            params.leftMargin = oldMarginLayoutParams.leftMargin;
            params.bottomMargin = oldMarginLayoutParams.bottomMargin;
            params.rightMargin = oldMarginLayoutParams.rightMargin;
        }

        mRootView.addView(view, params);
        mDialogViews.put(container, view);

        // Runs the three start-up callbacks right away and in this order, whatever the activity's
        // own state is.
        container.onCreate();
        container.onStart();
        container.onResume();
    }

    @Override
    public List<DialogContainer> getDialogContainers() {
        return mDialogContainers;
    }

    @Override
    public void removeContainer(DialogContainer container) {
        // Takes the view out before the container is told its view is destroyed, then drops it
        // from both the list and the map so they stay in step.
        mRootView.removeView(mDialogViews.get(container));
        container.onDestroyView();
        mDialogContainers.remove(container);
        mDialogViews.remove(container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Containers are added to the system content frame, and the list and map are created only
        // after super.onCreate.
        mRootView = (FrameLayout) findViewById(android.R.id.content);
        mDialogContainers = new ArrayList<>();
        mDialogViews = new HashMap<>();
    }

    @Override
    public void onPause() {
        super.onPause();
        for (DialogContainer container : mDialogContainers) {
            container.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (DialogContainer container : mDialogContainers) {
            container.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops in reverse list order, highest priority value first, whereas onStart walks
        // forward.
        for (int i = mDialogContainers.size() - 1; i >= 0; i--) {
            mDialogContainers.get(i).onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the container views are torn down here; the list and map are left as they are.
        for (DialogContainer container : mDialogContainers) {
            container.onDestroyView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (DialogContainer container : mDialogContainers) {
            container.onStart();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (DialogContainer container : mDialogContainers) {
            container.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (DialogContainer container : mDialogContainers) {
            container.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back reaches the activity only when no container consumed it.
        if (!onBackRemoveContainer()) {
            super.onBackPressed();
        }
    }

    public boolean onBackRemoveContainer() {

        if (mDialogContainers == null || mDialogContainers.size() <= 0) {
            return false;
        }

        if (mDialogViews == null || mDialogViews.size() <= 0) {
            return false;
        }

        // firstIndex is the size, so the top container is at firstIndex - 1.
        int firstIndex = mDialogContainers.size();
        DialogContainer currentContainer = mDialogContainers.get(firstIndex - 1);
        if (mDialogViews.containsKey(currentContainer)) {
            // A container that returns false keeps its place and the method returns false, so the
            // activity handles back itself.
            if (currentContainer.onBackPressed()) {
                currentContainer.onDestroyView();
                // Read before the top is removed. After that removal the list has firstIndex - 1
                // items, so firstIndex - 2 is the new last one; with three containers, the top at
                // index 2 goes, then the one at index 1.
                boolean secondRemove = currentContainer.shouldRemoveBelow();
                mRootView.removeView(mDialogViews.get(currentContainer));
                mDialogContainers.remove(currentContainer);
                mDialogViews.remove(currentContainer);
                if (secondRemove && firstIndex > 1) {
                    DialogContainer secondContainer = mDialogContainers.get(firstIndex - 2);
                    if (mDialogViews.containsKey(secondContainer)) {
                        secondContainer.onDestroyView();
                        mRootView.removeView(mDialogViews.get(secondContainer));
                        mDialogContainers.remove(secondContainer);
                        mDialogViews.remove(secondContainer);
                    }
                }
                return true;
            }
        }

        return false;
    }
}
