/* Stand-in for the Baidu swan mini-program host: API module TabBarApi; the host is absent, so each call answers "not supported" (status 302). */
package com.baidu.swan.apps.api.module.interaction;

import com.baidu.swan.apps.api.base.SwanApiContext;
import evrilix.result.SchemeResult;
import evrilix.result.SchemeResultImpl;

public class TabBarApi {
    private final SwanApiContext mSwanApiContext;

    public TabBarApi(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    public SchemeResult closeTabBar(Object params) {
        return new SchemeResultImpl(302, "closeTabBar not supported by this host");
    }

    public SchemeResult closeTabBarRedDot(Object params) {
        return new SchemeResultImpl(302, "closeTabBarRedDot not supported by this host");
    }

    public SchemeResult hideLoading() {
        return new SchemeResultImpl(302, "hideLoading not supported by this host");
    }

    public SchemeResult hideNavigationBarLoading(Object params) {
        return new SchemeResultImpl(302, "hideNavigationBarLoading not supported by this host");
    }

    public SchemeResult hideToast() {
        return new SchemeResultImpl(302, "hideToast not supported by this host");
    }

    public SchemeResult openMultiPicker(Object params) {
        return new SchemeResultImpl(302, "openMultiPicker not supported by this host");
    }

    public SchemeResult openPicker(Object params) {
        return new SchemeResultImpl(302, "openPicker not supported by this host");
    }

    public SchemeResult openTabBar(Object params) {
        return new SchemeResultImpl(302, "openTabBar not supported by this host");
    }

    public SchemeResult pageScrollTo(Object params) {
        return new SchemeResultImpl(302, "pageScrollTo not supported by this host");
    }

    public SchemeResult setNavigationBarColor(Object params) {
        return new SchemeResultImpl(302, "setNavigationBarColor not supported by this host");
    }

    public SchemeResult setNavigationBarTitle(Object params) {
        return new SchemeResultImpl(302, "setNavigationBarTitle not supported by this host");
    }

    public SchemeResult setTabBarItem(Object params) {
        return new SchemeResultImpl(302, "setTabBarItem not supported by this host");
    }

    public SchemeResult showDatePickerView(Object params) {
        return new SchemeResultImpl(302, "showDatePickerView not supported by this host");
    }

    public SchemeResult showLoading(Object params) {
        return new SchemeResultImpl(302, "showLoading not supported by this host");
    }

    public SchemeResult showModal(Object params) {
        return new SchemeResultImpl(302, "showModal not supported by this host");
    }

    public SchemeResult showNavigationBarLoading(Object params) {
        return new SchemeResultImpl(302, "showNavigationBarLoading not supported by this host");
    }

    public SchemeResult showToast(Object params) {
        return new SchemeResultImpl(302, "showToast not supported by this host");
    }

    public SchemeResult stopPullDownRefresh(Object params) {
        return new SchemeResultImpl(302, "stopPullDownRefresh not supported by this host");
    }

    public SchemeResult updateMultiPicker(Object params) {
        return new SchemeResultImpl(302, "updateMultiPicker not supported by this host");
    }

}
