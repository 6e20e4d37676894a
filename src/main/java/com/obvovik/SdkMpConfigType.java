package com.obvovik;

/** SdkMpConfigType appId类型 **/
public enum SdkMpConfigType {
    /**
     * APP is the only constant defined for this type.
     */
    APP
}
