/*
 * Declares what a dialog host provides: adding, removing and listing DialogContainer objects,
 * toggling a floating button, and reporting layout states.
 */
package app.dialog;

import java.util.List;

import home.list.DialogContainer;

/**
 * @desc 弹框容器
 **/
public interface DialogContainerHost {
    boolean isAsrDialogFullScreen();
    boolean isAsrDialogBottom();
    void addContainer(DialogContainer container, boolean toHead);
    void addContainer(DialogContainer container);
    void removeContainer(DialogContainer container);
    void showAsrFloatingButton(boolean show);
    boolean isBotDialogFullScreen();

    List<DialogContainer> getDialogContainers();

}
