/*
 * Cookie store that rewrites the cookies returned for requests whose host has the same domain as
 * Config.URL. For such URLs it removes any stored BDUSS and AUTHORIZATION cookies on that domain
 * and appends fresh ones built from the current Account's BDUSS and access token, so the account
 * values win over stored copies. For other hosts, or when the parent returns null, the list passes
 * through untouched.
 */
package com.baidu.dueros.libopenapi;

import android.text.TextUtils;

import com.baidu.evnonex.common.Config;
import com.baidu.dueros.libaccount.Account;

import gy0.CallSessionHub;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * the common class for baidu api,use to storage the cookies for user
 */

public class BaiduCookieStore extends CallSessionHub {

    /**
     * Computed once from Config.URL in the constructor; only request hosts whose getDomain result
     * equals this are rewritten.
     */
    private String filterDomain = null;

    public BaiduCookieStore() {
        filterDomain = getDomain(Config.URL);
    }

    @Override
    public List<Cookie> get(HttpUrl url) {
        // The list from the parent must be mutable, because this method removes and adds entries
        // in place.
        List<Cookie> cookies = super.get(url);
        if (cookies != null) {
            String urlDomain = getDomain(url.host());
            if (!TextUtils.isEmpty(urlDomain) && urlDomain.equals(filterDomain)) {
                for(int i = 0; i < cookies.size(); i++) {
                    Cookie cookie = cookies.get(i);
                    if (filterDomain.equals(getDomain(cookie.domain()))) {
                        if ("BDUSS".equals(cookie.name())) {
                            // Removing shifts later cookies left by one, so i is stepped back to
                            // revisit the same index; a cookie has one name, so at most one of the
                            // two checks removes it.
                            cookies.remove(cookie);
                            i--;
                        }
                        if ("AUTHORIZATION".equals(cookie.name())) {
                            cookies.remove(cookie);
                            i--;
                        }
                    }
                }
                // New cookies are parsed against the request URL, so they take that URL's host as
                // their domain; each is added only when its account value is non-empty.
                String bduss = Account.getInstance().getBduss();
                if (!TextUtils.isEmpty(bduss)) {
                    Cookie bdussCookie = Cookie.parse(url, "BDUSS=" + bduss);
                    cookies.add(bdussCookie);
                }
                if (!TextUtils.isEmpty(Account.getInstance().getAccessToken())) {
                    Cookie bdussCookie = Cookie.parse(url, "AUTHORIZATION=" + Account.getInstance().getAccessToken());
                    cookies.add(bdussCookie);
                }
            }
        }
        return cookies;
    }
}
