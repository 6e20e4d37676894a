package home.list;

import com.baidu.android.skeleton.container.base.BaseContainer;

/**
 * A container shown as a dialog layer on top of an activity that hosts dialog containers
 * (app.dialog.DialogContainerHost, built by DialogActivity). The host keeps its containers
 * sorted by priority; the last one is the top and gets back presses first.
 */
public abstract class DialogContainer extends BaseContainer {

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
