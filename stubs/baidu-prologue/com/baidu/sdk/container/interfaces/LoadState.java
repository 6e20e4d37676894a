/* Stand-in for Baidu's prologue splash-ad SDK (com.baidu.prologue, com.baidu.sdk.container, its request type; not
 * served, ad SDKs are not rebuilt): without the ad network it never loads an ad, every load answers "no ad". */
package com.baidu.sdk.container.interfaces;

/** Where an ad load stands. */
public enum LoadState {
    INIT,
    LOADING,
    SUCCEED,
    FAILED
}
