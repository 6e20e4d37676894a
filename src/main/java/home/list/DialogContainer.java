package home.list;

import android.app.Activity;

import com.baidu.android.skeleton.container.base.BaseContainer;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.container.DialogInfo;

import java.util.List;

import app.dialog.DialogContainerHost;

/**
 * A container shown as a dialog layer on top of an activity that hosts dialog containers
 * (app.dialog.DialogContainerHost, built by DialogActivity). The host keeps its containers
 * sorted by priority; the last one is the top and gets back presses first.
 */
public abstract class DialogContainer extends BaseContainer {

    /**
     * The dialog's data when the container info carries a DialogInfo (the ASR dialog's full-screen flag).
     */
    public DialogInfo info;

    @Override
    public void setContainerInfo(ContainerInfo containerInfo) {
        super.setContainerInfo(containerInfo);
        if (containerInfo != null && containerInfo.getData() instanceof DialogInfo) {
            info = (DialogInfo) containerInfo.getData();
        }
    }

    /**
     * Removes this container from its host: the top activity when isCurrent, else its own activity.
     * True when that host held it.
     */
    public boolean dismiss(boolean isCurrent) {
        Activity activity = isCurrent ? ActivityLifecycleManager.getInstance().getLastActivity() : getActivity();
        if (activity instanceof DialogContainerHost) {
            DialogContainerHost host = (DialogContainerHost) activity;
            List<DialogContainer> containers = host.getDialogContainers();
            if (containers != null && containers.contains(this)) {
                host.removeContainer(this);
                return true;
            }
        }
        return false;
    }

    /**
     * Higher values sit above lower ones.
     */
    public int getPriority() {
        return 0;
    }

    /**
     * A replaceable container is removed when the host adds another one.
     */
    public boolean isReplaceable() {
        return false;
    }

    /**
     * When true, removing this container on back also removes the one beneath it.
     */
    public boolean shouldRemoveBelow() {
        return false;
    }

    public int getContainerId() {
        return mContainerId;
    }

    /**
     * Called when the dialog is dismissed from outside; true when the container handled it.
     */
    public boolean onDismissed() {
        return false;
    }

    public void cancel() {
    }

    public boolean isOverlayEnabled() {
        return true;
    }

    public boolean isCancellable() {
        return true;
    }
}
