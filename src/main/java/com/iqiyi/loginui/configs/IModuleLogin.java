/*
 * Implementations give a default PLoginType and two boolean switches, qq and wechat.
 */
package com.iqiyi.loginui.configs;

import com.iqiyi.passportsdk.config.PLoginType;

public interface IModuleLogin {
    PLoginType defaultLogin();

    boolean qq();

    boolean wechat();
}
