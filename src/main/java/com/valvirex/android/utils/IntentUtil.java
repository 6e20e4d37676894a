/*
 * Opens WebPageActivity for a URL through a chain of overloads. Each shorter form passes false for
 * the flags it lacks, down to the six-argument method that builds and starts the Intent.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.content.Intent;

import com.valvirex.vulture.business.web.WebPageActivity;

/**
 * 导航工具
 */
public class IntentUtil {
    public static final String BAIDU_DUE_SKILL_STORE_URL = "https://jalvozo.baidu.com/saiya/botstore/xiaoyu";
    public static final String BAIDU_DUE_SKILL_STORE_PAIR_URL = "https://jalvozo.baidu.com/saiya/botstore/xiaoyupair";

    public static void loadWebPage(Context mContext, String url, String title, boolean isTitlePermanent, boolean hardwareAccelerated) {
        loadWebPage(mContext, url, title, isTitlePermanent, hardwareAccelerated, false);
    }

    public static void loadWebPage(Context mContext, String url, String title, boolean isTitlePermanent) {
        loadWebPage(mContext, url, title, isTitlePermanent, false);
    }

    public static void loadWebPage(Context mContext, String url, String title) {
        loadWebPage(mContext, url, title, false, false);
    }

    public static void loadWebPage(Context mContext, String url, String title, boolean isTitlePermanent, boolean hardwareAccelerated, boolean enableBackImage) {
        // The Intent is built from the application context, but startActivity is called on the
        // caller's context. url.toString() throws NullPointerException if url is null.
        Intent intent = new Intent(mContext.getApplicationContext(), WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", url.toString());
        // A null title leaves this extra absent instead of storing null. The three boolean flags
        // are always put.
        if (title != null) {
            intent.putExtra("webpageactivity.key.title", title);
        }
        intent.putExtra("webpageactivity.key.title.is.permanent", isTitlePermanent);
        intent.putExtra("enable_hardware_accelerated", hardwareAccelerated);
        intent.putExtra("webpageactivity.key.key_enable_back_image", enableBackImage);
        mContext.startActivity(intent);
    }

}
