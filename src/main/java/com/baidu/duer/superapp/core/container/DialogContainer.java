/*
 * Base for containers shown as dialogs inside a WithDialogActivity. It casts the container info's
 * data to DialogInfo, reports back presses as handled, and leaves replaceability and elevation to
 * subclasses. removeSelf detaches the container from either the top activity or its own activity.
 */
package com.baidu.duer.superapp.core.container;

import android.app.Activity;

import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.dialog.WithDialogActivity;

public abstract class DialogContainer extends BaseContainer {

    protected DialogInfo mDialogInfo;

    @Override
    public void setContainerInfo(ContainerInfo containerInfo) {
        super.setContainerInfo(containerInfo);
        // The cast throws ClassCastException if the data is not a DialogInfo, so every
        // ContainerInfo passed here must carry one.
        mDialogInfo = (DialogInfo) containerInfo.getData();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true on every back press, so subclasses that should close on back must override
        // this.
        return true;
    }

    public abstract boolean canBeReplaced();

    public abstract int getElevation();

    public boolean isCloseTogether() {
        return false;
    }

    /**
     * 移除自己
     *
     * @param isCurrent true ： 从最上层的 Activity 中移除， false ： 从所属的 Activity 中移除
     * @return 是否已移除
     */
    protected boolean removeSelf(boolean isCurrent) {
        Activity activity = null;
        if (isCurrent) {
            // The top activity can be a different one from the activity this container belongs to.
            activity = ActivityLifecycleManager.getInstance().getLastActivity();
        } else {
            activity = getActivity();
        }
        // Removal happens only when the chosen activity is a WithDialogActivity; a null activity
        // also fails the instanceof test and gives false.
        if (activity != null && activity instanceof WithDialogActivity) {
            WithDialogActivity withDialogActivity = (WithDialogActivity) activity;
            if (withDialogActivity != null) {
                withDialogActivity.removeContainer(this);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
