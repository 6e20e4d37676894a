package com.valvirex.shared;

/**
 * 
 * Type who are joining the conf.
 * 
 */
public enum DeviceType {
    /**
     * nemoSoft
     */
    SOFT,
    /**
     * neboPad, nemoStick, nebpPhone
     */
    HARD,
    /**
     * browser nemo
     */
    BROWSER,
    /**
     * nemo no by uid
     */
    NEMONO,
    /**
     * nemo no by confno
     */
    CONFNO,
    /**
     * nemo no by h323alias
     */
    H323,
    /**
     * video call by bruce
     */
    BRUCE,

    /**
     * tv box
     */
    TVBOX,

    /**
     * desktop
     */
    DESK
}
