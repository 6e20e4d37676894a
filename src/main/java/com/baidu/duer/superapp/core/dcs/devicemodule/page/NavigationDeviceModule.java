/*
 * Maps six screen-navigation directive names to payload classes and rebroadcasts each matching
 * directive as a ScreenNavigationEvent on the default EventBus. supportPayload keys each payload
 * class by the module namespace joined to the directive name, while handleDirective compares only
 * the bare header name. Subscribers therefore receive just that name as the event type. A
 * directive with any other name is dropped with neither an event nor an exception.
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
 * 屏幕导航
 */

public class NavigationDeviceModule extends BaseDeviceModule {

    public NavigationDeviceModule(IMessageSender messageSender) {
        // This namespace is what getNameSpace() returns, so it prefixes every key built in
        // supportPayload.
        super("ai.evnonex.device_interface.extensions.screen_navigation", messageSender);
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        // Only the header name is used; the decoded payload is not read, so listeners learn which
        // command arrived but none of its fields.
        String name = directive.header.getName();

        if (name.equals(NavigationApiConstants.Directives.Scroll.NAME)) {

            // Each branch posts the same kind of event carrying the directive name. Supporting a
            // new directive needs both a branch here and a matching entry in supportPayload.
            EventBus.getDefault().post(new ScreenNavigationEvent(name));

        } else if (name.equals(NavigationApiConstants.Directives.NextPage.NAME)) {

            EventBus.getDefault().post(new ScreenNavigationEvent(name));

        } else if (name.equals(NavigationApiConstants.Directives.PreviousPage.NAME)) {

            EventBus.getDefault().post(new ScreenNavigationEvent(name));

        } else if (name.equals(NavigationApiConstants.Directives.GoBack.NAME)) {

            EventBus.getDefault().post(new ScreenNavigationEvent(name));

        } else if (name.equals(NavigationApiConstants.Directives.GotoHomepage.NAME)) {

            EventBus.getDefault().post(new ScreenNavigationEvent(name));

        } else if (name.equals(NavigationApiConstants.Directives.Exit.NAME)) {

            EventBus.getDefault().post(new ScreenNavigationEvent(name));
        }
    }

    @Override
    public ClientContext clientContext() {
        return null;
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {

        // Keys join the namespace and the name with no separator, for example the namespace string
        // followed directly by the Scroll name.
        HashMap<String, Class<?>> result = new HashMap<>();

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
