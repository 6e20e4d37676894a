/*
 * What the audio handler needs from a list: its item count, two flags, and play and unfavorite
 * actions taking a zero-based index.
 */
package com.baidu.duer.superapp.core.webview.uicontrol;

public interface IAudioControlView {
    int getTotalNumber();

    boolean isNeedOpenAndView();

    boolean isFavoriteList();

    void playAudio(int actionType, int index);

    void unfavoriteAudio(int index);
}
