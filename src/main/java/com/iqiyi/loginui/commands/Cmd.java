/*
 * Keys under which commands are registered with PCommand and looked up there.
 */
package com.iqiyi.loginui.commands;

public enum Cmd {

    Sms,
    Phone,
    Email,
    QRCode,
    CountryCode,
    QQ,
    Wechat,
    SmsValidate,
    SlidingValidate,
    ForgetPwd,
    CenterVerify,
    DoAfterLogin,
    UserPage
}
