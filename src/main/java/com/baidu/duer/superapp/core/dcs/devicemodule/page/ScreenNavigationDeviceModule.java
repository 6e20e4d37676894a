/*
 * Device module for the screen-navigation namespace that turns incoming directives into
 * PageNavigationEvent posts on the default EventBus. handleDirective compares the directive's
 * header name with the six NAME constants and posts an event for a match. Names that match none of
 * them are ignored, with no event and no exception. supportPayload maps each namespace-plus-name
 * key to its payload class. The module reports no client context, and release does nothing.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.page;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IMessageSender;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;

import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

/**
 * 屏幕导航指令
 */
public class ScreenNavigationDeviceModule extends BaseDeviceModule {

    public ScreenNavigationDeviceModule(IMessageSender messageSender) {
        super(NavigationApiConstants.SCREEN_NAVIGATION, messageSender);
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        // If getName returns null, the first equals call throws NullPointerException.
        String name = directive.header.getName();
        if (name.equals(NavigationApiConstants.Directives.Scroll.NAME)) {
            // Every branch passes EventBus.getDefault().post a PageNavigationEvent holding the raw
            // directive name. The receiving side must compare it against the same NAME constants.
            EventBus.getDefault().post(new PageNavigationEvent(name));
        } else if (name.equals(NavigationApiConstants.Directives.NextPage.NAME)) {
            EventBus.getDefault().post(new PageNavigationEvent(name));
        } else if (name.equals(NavigationApiConstants.Directives.PreviousPage.NAME)) {
            EventBus.getDefault().post(new PageNavigationEvent(name));
        } else if (name.equals(NavigationApiConstants.Directives.GoBack.NAME)) {
            EventBus.getDefault().post(new PageNavigationEvent(name));
        } else if (name.equals(NavigationApiConstants.Directives.GotoHomepage.NAME)) {
            EventBus.getDefault().post(new PageNavigationEvent(name));
        } else if (name.equals(NavigationApiConstants.Directives.Exit.NAME)) {
            EventBus.getDefault().post(new PageNavigationEvent(name));
        }

    }

    @Override
    public ClientContext clientContext() {
        // Returns null because this module contributes no client context.
        return null;
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        // Builds a new map on each call, so callers can change it without affecting later results.
        HashMap<String, Class<?>> result = new HashMap<>();
        // Keys join namespace and name with no separator, for example
        // "ai.evnonex.device_interface.extensions.screen_navigationScroll".
        result.put(getNameSpace() + NavigationApiConstants.Directives.Scroll.NAME, ScrollPayload.class);
        result.put(getNameSpace() + NavigationApiConstants.Directives.NextPage.NAME, NextPagePayload.class);
        result.put(getNameSpace() + NavigationApiConstants.Directives.PreviousPage.NAME, PreviousPagePayload.class);
        result.put(getNameSpace() + NavigationApiConstants.Directives.GoBack.NAME, GoBackPayload.class);
        result.put(getNameSpace() + NavigationApiConstants.Directives.GotoHomepage.NAME, GotoHomepagePayload.class);
        result.put(getNameSpace() + NavigationApiConstants.Directives.Exit.NAME, ExitPayload.class);
        return result;
    }

    @Override
    public void release() {

    }
}
