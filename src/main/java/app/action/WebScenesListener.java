package app.action;

import java.util.List;

import jsbridge.JsCallback;

/**
 * What a web screen (CommonWebActivity) does for the page it shows: its title-bar buttons, status bar, bottom player
 * bar, image picking, voice print and custom user interaction. A page's calls reach it through BaseWebFragment and the
 * web helpers; the calls a host has no part for (comment bar, progress max, UI control, play command, login result)
 * default to nothing.
 */
public interface WebScenesListener {

    int getAudioType();

    boolean hasAdminAuth();

    void showImagePicker(String type, JsCallback callback);

    void showVoicePrintDetail(String jsondata);

    void startVoicePrint(String activationKey);

    void sendCustomUserInteractionRequest(String data);

    void onCustomUserInteraction();

    List<String> getQueryList();

    void setBackTextButton(String buttonText, String textColor, String callbackFunc);

    void setBackIconImage(String iconUrl, String callbackFunc);

    void setBackIconStyle(int iconStyle);

    void setRightText(String text, String toTextColor, String jsData);

    void setShareButton(String iconUrl, String jsData);

    void setLightStatusBarPending(boolean statusBar);

    void setBottomBarVisible(boolean visible);

    /** 1 shows the page's play button, anything else the floating player. */
    void setPlayImageState(int status);

    default void setCommentInput(String msg) {
    }

    default void updateMax(int max) {
    }

    default void setUiControl(boolean enabled) {
    }

    default void onPlayCommand() {
    }

    default void onLoginSuccess() {
    }
}
