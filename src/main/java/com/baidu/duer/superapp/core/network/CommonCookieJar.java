/*
 * Supplies login and app-id cookies to OkHttp requests and keeps none from responses. The two
 * flags are set from outside before a request is built, such as by CommonRequestBuilder, and
 * loadForRequest() reads them when OkHttp asks for cookies. The BDUSS value comes from the user
 * service obtained once in the constructor.
 */
package com.baidu.duer.superapp.core.network;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.service.user.UserService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CommonCookieJar implements CookieJar {

    private UserService mUserService;
    private boolean mEnableCookies;
    private boolean mEnableAppIdCookie;

    public CommonCookieJar() {
        mUserService = Skeleton.getInstance().generateServiceInstance(UserService.class);
    }

    /**
     * Cookies sent by servers are discarded, so each request's cookies depend only on the current
     * flags and the user service.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // With cookies disabled an empty immutable list is returned, and the app-id flag has no
        // effect.
        return mEnableCookies ? getCookies() : Collections.<Cookie>emptyList();
    }

    private List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<>();

        // When the user service returns null, no BDUSS cookie is added; with the app-id flag set,
        // the list then holds only APPID.
        String bduss = mUserService.getBduss();
        if (bduss != null) {
            Cookie bdussCookie = new Cookie.Builder()
                    .domain("baidu.com")
                    .httpOnly()
                    .path("/")
                    .name("BDUSS")
                    .value(bduss)
                    .build();
            cookies.add(bdussCookie);
        }

        if (mEnableAppIdCookie) {
            Cookie appIdCookie = new Cookie.Builder()
                    .domain("baidu.com")
                    .httpOnly()
                    .path("/")
                    .name("APPID")
                    .value(NetworkConstants.APP_ID)
                    .build();
            cookies.add(appIdCookie);
        }

        return cookies;
    }

    public boolean isEnableCookies() {
        return mEnableCookies;
    }

    public void setEnableCookies(boolean enableCookies) {
        this.mEnableCookies = enableCookies;
    }

    public boolean isEnableAppIdCookie() {
        return mEnableAppIdCookie;
    }

    public void setEnableAppIdCookie(boolean enableAppIdCookie) {
        this.mEnableAppIdCookie = enableAppIdCookie;
    }
}
