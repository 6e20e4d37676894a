/* Stand-in for the video-service sign-in SDK (com.iqiyi.passportsdk, not served): the ways to sign in. */
package com.iqiyi.passportsdk.config;

public enum PLoginType {
    SMS, Phone, Wechat, QQ, Verify, QRCode
}
