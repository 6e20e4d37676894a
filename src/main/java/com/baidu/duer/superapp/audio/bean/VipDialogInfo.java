/*
 * VIP dialog data: a payment URL and two VipBean entries, one for music and one for unicast, each
 * with an icon, texts and a button.
 */
package com.baidu.duer.superapp.audio.bean;

import androidx.annotation.Keep;

@Keep
public class VipDialogInfo {
    public static class VipBean {
        public String icon;

        public String title;

        public String subtitle;

        public String tip;

        public String buttonText;

        public String buttonUrl;
    }

    public String paymentUrl;

    public VipBean musicVipBean;

    public VipBean unicastVipBean;

}
