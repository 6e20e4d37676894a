/*
 * Defines the integer action codes passed as actionId to onUserAction, with an optional Bundle for
 * extra values. The codes are grouped: 0 to 38 cover call handling, recording, media,
 * camera-control, content and hand-raise actions; 101 to 105 cover debug displays; and 200 to 205
 * cover adding participants and remote volume. Receivers switch on these plain ints, so every new
 * code must stay distinct from all existing ones.
 */
package com.valvirex.vulture.business.call.view;

import android.os.Bundle;

/**
 * Notify all user's actions<br>
 *
 * 包含Framework,Control,View,Audio,Video等所有层面的用户操作,<br>
 * 如接听(USER_ACTION_ACCEPT), FECC(USER_ACTION_FECC_LEFT)等<br>
 */
public interface UserActionListener {

    public static final int USER_ACTION_REJECT = 0;
    public static final int USER_ACTION_ACCEPT = 1;
    public static final int USER_ACTION_CANCEL = 2;
    public static final int USER_ACTION_HANGUP = 3;
    public static final int USER_ACTION_START_RECORDING = 4;
    public static final int USER_ACTION_STOP_RECORDING = 5;
    public static final int USER_ACTION_MUTE = 6;
    public static final int USER_ACTION_CAPTURE = 7;
    public static final int USER_ACTION_SWITCH_CAMERA = 8;
    public static final int USER_ACTION_MUTE_VIDEO = 9;
    public static final int USER_ACTION_SWITCH_VERTICAL = 10;
    public static final int USER_ACTION_SWITCH_TALK = 11;

    /**
     * Horizontal FECC controls: continuous left and right, stop, and single steps.
     */
    public static final int USER_ACTION_FECC_LEFT = 12;
    public static final int USER_ACTION_FECC_RIGHT = 13;
    public static final int USER_ACTION_FECC_STOP = 14;
    public static final int USER_ACTION_FECC_STEP_LEFT = 15;
    public static final int USER_ACTION_FECC_STEP_RIGHT = 16;

    public static final int USER_ACTION_CLICK_BUZZER = 17;
    public static final int USER_ACTION_CLICK_ENABLE_VOICE = 18;
    public static final int USER_ACTION_CLICK_ADD_OTHER = 19;

    /**
     * Vertical FECC controls. They have their own stop code, separate from the horizontal one.
     */
    public static final int USER_ACTION_FECC_UP = 20;
    public static final int USER_ACTION_FECC_DOWN = 21;
    public static final int USER_ACTION_FECC_STEP_UP = 22;
    public static final int USER_ACTION_FECC_STEP_DOWN = 23;
    public static final int USER_ACTION_FECC_UP_DOWN_STOP = 24;

    public static final int USER_ACTION_AUDIO_ONLY = 25;
    public static final int USER_ACTION_SPEAKER_MODE = 26;

    public static final int USER_ACTION_SHARE_IMAGE = 27;
    public static final int USER_ACTION_SEND_CONTENT_IMAGE_NEXT = 28;
    public static final int USER_ACTION_SEND_CONTENT_IMAGE_PREVIOUS = 29;
    public static final int USER_ACTION_STOP_CONTENT_IMAGE = 30;

    public static final int USER_ACTION_START_WHITEBOARD = 31;
    public static final int USER_ACTION_STOP_WHITEBOARD = 32;

    public static final int USER_ACTION_HANDUP = 33;
    public static final int USER_ACTION_HANDDOWN = 34;

    public static final int USER_ACTION_VOICE_ACCEPT = 35;
    public static final int USER_ACTION_SPEEKER_MUTE = 36;

    public static final int USER_ACTION_INCOME_ACCEPT = 37;
    public static final int USER_ACTION_GOTO_CUSTOMER_TEL = 38;

    /**
     * The add-other and remote volume codes start at 200, apart from the 0 to 38 range.
     */
    public static final int USER_ACTION_ADD_OTHER = 200;
    public static final int USER_ACTION_ADD_OTHER_REJECT = 201;
    public static final int USER_ACTION_ADD_OTHER_ACCEPT = 202;
    public static final int USER_ACTION_CANCEL_ADDOTHER = 203;

    public static final int USER_ACTION_QUERY_REMOTE_VLOUMN = 204;
    public static final int USER_ACTION_ADJUST_REMOTE_VLOUMN = 205;

    /**
     * Debug codes use the 101 to 105 range, between the two action ranges.
     */
    public static final int DEBUG_STATISTICS_SHOW = 101;
    public static final int DEBUG_STATISTICS_HIDE = 102;
    public static final int DEBUG_ROSTER_SHOW = 103;
    public static final int DEBUG_ROSTER_HIDE = 104;
    public static final int DEBUG_SAVE_DUMP = 105;

    /**
     * Receives one of the codes above. Which Bundle keys are present depends on the action and the
     * caller.
     */
    void onUserAction(final int actionId, final Bundle data);
}
