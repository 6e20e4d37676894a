/*
 * Base for modules that each handle the directives of one namespace. Subclasses give their payload
 * classes, handle directives, report client context and release resources. messageSender is null
 * when the one-argument constructor is used.
 */
package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.util.HashMap;
import java.util.List;

/**
 * 各种模块的基类
 */

@KeepClassAll
public abstract class BaseDeviceModule {

    public final String nameSpace;
    public final IMessageSender messageSender;

    public BaseDeviceModule(String nameSpace) {
        this(nameSpace, null);
    }

    public BaseDeviceModule(String nameSpace, IMessageSender messageSender) {
        this.nameSpace = nameSpace;
        this.messageSender = messageSender;
    }

    /**
     * Map from String keys to payload classes that this module accepts.
     */
    public abstract HashMap<String, Class<?>> supportPayload();

    public abstract void handleDirective(Directive directive) throws HandleDirectiveException;

    public abstract ClientContext clientContext();

    /**
     * Returns null unless a subclass overrides it.
     */
    public List<String> clientContextJson() {
        return null;
    }

    public abstract void release();

    public String getNameSpace() {
        return nameSpace;
    }
}
