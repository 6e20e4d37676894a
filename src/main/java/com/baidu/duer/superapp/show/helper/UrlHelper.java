/*
 * Classifies URLs by checking them against fixed prefix lists, and opens them either in an
 * external browser or an in-app web activity. Each category check records the prefix it matched in
 * a shared static field. Prefix matching also tries the prefix with http and https swapped. The
 * whitelist check gates in-app navigation: the URL must start with a listed domain exactly and its
 * host must pass the SystemUtils baidu.com check.
 */
package com.baidu.duer.superapp.show.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import app.util5.SystemUtils;

import router.Router;

public class UrlHelper {
    /**
     * Created lazily on the first getInstance call.
     */
    public static UrlHelper instance;
    /**
     * These fields record the last prefix matched by each check. They are shared by all callers,
     * overwritten on each match, and stay "" until the first match.
     */
    public static String weixinUrl = "";
    public static String xdvUrl = "";
    public static String loginQrUrl = "";
    public static String realNameUrl = "";
    public static String matchedDomain = "";
    public static String httpsPrefix = "https://";
    public static String httpPrefix = "http://";
    /**
     * Entries are prefixes compared against the whole URL string, scheme included.
     */
    public static final List<String> domainWhitelist = Arrays.asList(
            "https://dumall.baidu.com",
            "https://zhifu.baidu.com",
            "https://jalvozo.baidu.com",
            "https://evnonex.baidu.com",
            "https://openapi-dumall.baidu.com",
            "https://callcenter-dumall.baidu.com"
    );

    public static final List<String> xdvUrls = Arrays.asList(
            "https://jalvozo.baidu.com/saiya/superapp/operate.html#/download?speaker=true",
            "https://jalvozo.baidu.com/saiya/xdv1/index.html",
            "https://xaudio-dulife.baidu.com/app/xdv1",
            "https://xaudio-dulife.baidu.com/app/xdv2"
    );

    public static final List<String> weixinUrls = Arrays.asList(
            "http://weixin.qq.com/r/KygQCLLEuu-FrfZr9305",
            "http://weixin.qq.com/r/bClgeJvE-MaDrd8b93x_",
            "https://weixin.qq.com/q/02PkimY5ZcdEj10000w07f"
    );

    public static final List<String> loginQrUrls = Arrays.asList(
            "https://h5.kugou.com/apps/loginQRCode/html/index.html",
            "http://h5app.kuwo.cn/2000002/home.html",
            "qqmusic://qq.com/other/openid",
            "https://passport.iqiyi.com/apis/qrcode/token_login.action",
            "https://aweme.snssdk.com/passport/web/scan_index/"
    );

    public static final List<String> realNameUrls = Arrays.asList(
            "https://passport.baidu.com/v6/realName",
            "https://wappass.baidu.com/wp/"
    );

    public static UrlHelper getInstance() {
        if (instance == null) {
            synchronized (UrlHelper.class) {
                if (instance == null) {
                    instance = new UrlHelper();
                }
            }
        }
        return instance;
    }

    /**
     * When no activity can handle the intent, nothing happens. NEW_TASK is needed to start an
     * activity from a non-Activity context, and any exception is printed and swallowed.
     */
    public void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when offline or not whitelisted, leaving the fallback to the caller.
     */
    public boolean openWebPage(Context context, String url) {
        if (SystemUtils.isNetworkConnected(context) && isWhitelistedUrl(url)) {
            Router.getInstance().build("/core/CommonWebActivity").withString("web_url", url).navigate();
            return true;
        } else {
            return false;
        }
    }

    public String convertScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else if (url.startsWith(httpsPrefix)) {
            return httpPrefix + url.substring(httpsPrefix.length());
        } else if (url.startsWith(httpPrefix)) {
            return httpsPrefix + url.substring(httpPrefix.length());
        } else {
            return url;
        }
    }

    public final boolean isWhitelistedUrl(String url) {
        boolean isOnWhiteList = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                return isOnWhiteList;
            }
            if (uri != null) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    for (String domain : domainWhitelist) {
                        if (url.startsWith(domain)) {
                            if (SystemUtils.isSameOrSubdomain(host, "baidu.com")) {
                                isOnWhiteList = true;
                                matchedDomain = domain;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isOnWhiteList;
    }

    public boolean isRealNameUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String realNameUrl : realNameUrls) {
            if (startsWithUrl(url, realNameUrl)) {
                // Writes the static field, not the same-named loop variable.
                this.realNameUrl = realNameUrl;
                return true;
            }
        }
        return false;
    }

    public boolean isXdvUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String xdvUrl : xdvUrls) {
            if (startsWithUrl(url, xdvUrl)) {
                this.xdvUrl = xdvUrl;
                return true;
            }
        }
        return false;
    }

    public boolean isLoginQrUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String qrUrl : loginQrUrls) {
            if (startsWithUrl(url, qrUrl)) {
                loginQrUrl = qrUrl;
                return true;
            }
        }
        return false;
    }

    public boolean isWeixinUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String wxUrl : weixinUrls) {
            if (startsWithUrl(url, wxUrl)) {
                weixinUrl = wxUrl;
                return true;
            }
        }
        return false;
    }

    public boolean startsWithUrl(String url, String special) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(special)) {
            return false;
        } else if (url.startsWith(special)) {
            return true;
        } else {
            return url.startsWith(convertScheme(special));
        }
    }
}
