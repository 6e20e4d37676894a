/*
 * Contract for an activity that hosts dialog containers: adding, removing and listing them,
 * showing or hiding the ASR floating button, and reporting whether the ASR or bot dialog is at the
 * bottom or full screen.
 */
package com.baidu.duer.superapp.core.dialog;

import com.baidu.duer.superapp.core.container.DialogContainer;

import java.util.List;

public interface WithDialogActivity {

    void addContainer(DialogContainer container);

    void addContainer(DialogContainer container, boolean firstContainer);

    void removeContainer(DialogContainer container);

    List<DialogContainer> getDialogContainers();

    void showAsrFloatingButton(boolean show);

    boolean isAsrDialogBottom();

    boolean isAsrDialogFullScreen();

    boolean isBotDialogFullScreen();

}
