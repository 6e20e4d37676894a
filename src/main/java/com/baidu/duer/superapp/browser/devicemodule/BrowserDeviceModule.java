/*
 * Handles the LaunchBrowser directive in its namespace by opening the common web activity through
 * ARouter, passing the directive's URL under "web_url". supportPayload maps this directive to
 * LaunchBrowserPayload, and handleDirective casts to that class. Other directive names are
 * ignored. The client context it reports carries an empty payload.
 */
package com.baidu.duer.superapp.browser.devicemodule;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.browser.devicemodule.message.LaunchBrowserPayload;

import java.util.HashMap;

import com.alibaba.android.arouter.launcher.ARouter;
import logging.Logger2;

public class BrowserDeviceModule extends BaseDeviceModule {

    public static final String TAG = "BrowserDeviceModule";

    public BrowserDeviceModule() {
        super(ApiConstants.NAMESPACE);
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String directiveName = directive.getName();
        if (ApiConstants.Directives.LaunchBrowser.NAME.equals(directiveName)) {

            // The cast holds because supportPayload registers LaunchBrowserPayload for this
            // directive.
            LaunchBrowserPayload payload = (LaunchBrowserPayload) directive.getPayload();
            // A null payload or a null or empty URL is only logged: nothing opens and no exception
            // is thrown.
            if (payload != null && !TextUtils.isEmpty(payload.getUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", payload.getUrl());
                ARouter.getInstance()
                        .build("/core/CommonWebActivity")
                        .with(bundle)
                        .navigation();
            } else {
                Logger2.e(TAG, "LaunchBrowser Directive url is Empty or Payload is NULL! ");
            }

        }
    }

    /**
     * The module holds no resources, so there is nothing to release.
     */
    @Override
    public void release() {

    }

    @Override
    public ClientContext clientContext() {
        // Reports only the namespace and name, with an empty payload.
        Header header = new Header(ApiConstants.NAMESPACE, ApiConstants.NAME);
        Payload payload = new Payload();
        return new ClientContext(header, payload);
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        // The key is the namespace joined directly to the name with no separator, e.g.
        // "ai.evnonex.device_interface.browserLaunchBrowser".
        map.put(getNameSpace() + ApiConstants.Directives.LaunchBrowser.NAME, LaunchBrowserPayload.class);
        return map;
    }
}
