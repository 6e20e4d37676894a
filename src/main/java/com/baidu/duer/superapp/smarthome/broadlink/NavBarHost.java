package com.baidu.duer.superapp.smarthome.broadlink;

/**
 * The screen hosting the partner's web page: the page's JS bridge sets the title bar's title and its right-hand
 * button, whose click is sent back to the page as eventName.
 */
public interface NavBarHost {
    void setTitle(String title);

    void setRightButton(String text, String eventName);
}
