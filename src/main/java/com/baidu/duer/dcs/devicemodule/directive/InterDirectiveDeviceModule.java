/*
 * Device module for directives that concern directive handling itself. handleDirective passes
 * FinishHandleDirectives directives to every registered finished-directive listener, and passes
 * the hasSpeakOrListen flag of LocalParseEnd payloads to the single parse-end listener. Directives
 * with any other name are ignored without an exception. supportPayload tells the framework which
 * payload class to parse for each of the two names. release drops the finished-directive
 * listeners.
 */
package com.baidu.duer.dcs.devicemodule.directive;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.api.IFinishedDirectiveListener;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Payload;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 处理与指令相关的指令
 */

public class InterDirectiveDeviceModule extends BaseDeviceModule {
    /**
     * A copy-on-write list lets listeners be added or removed from other threads, or from inside a
     * callback, while fireFinishedDirective iterates over a snapshot without a
     * ConcurrentModificationException.
     */
    private List<IFinishedDirectiveListener> finishedDirectiveListeners = new CopyOnWriteArrayList<>();
    private IParseEndListener parseEndListener;

    public InterDirectiveDeviceModule() {
        super("ai.evnonex.device_interface.directive");
    }

    private void fireFinishedDirective(Directive directive) {
        for (IFinishedDirectiveListener listener : finishedDirectiveListeners) {
            // Null entries can be added through addFinishedDirectiveListener, so they are skipped
            // here.
            if (listener != null) {
                listener.onFinishedDirective(directive);
            }
        }
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String directiveName = directive.getName();
        if ("FinishHandleDirectives".equals(directiveName)) {
            fireFinishedDirective(directive);
        } else if ("LocalParseEnd".equals(directiveName)) {
            // Expects a non-null ParseEndPayload, which supportPayload maps to this name.
            ParseEndPayload payload = (ParseEndPayload) directive.getPayload();
            // Reading the field once into a local keeps the null check and the call on the same
            // object, even if setParseEndListener runs on another thread in between.
            IParseEndListener parseEndListener = this.parseEndListener;
            if (null != parseEndListener) {
                parseEndListener.onParseEnd(payload.hasSpeakOrListen);
            }

        }
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        // Each key is the namespace joined directly to the directive name, and the value is the
        // class the payload is parsed into.
        map.put(getNameSpace() + "" + "FinishHandleDirectives", Payload.class);
        map.put(getNameSpace() + "" + "LocalParseEnd", ParseEndPayload.class);
        return map;
    }

    @Override
    public ClientContext clientContext() {
        // Returns null because this module reports no client context.
        return null;
    }


    /**
     * 添加监听器，在收到FinishHandleDirectives指令时回调。
     *
     * @param finishedDirectiveListener 监听器
     */
    public void addFinishedDirectiveListener(IFinishedDirectiveListener finishedDirectiveListener) {
        finishedDirectiveListeners.add(finishedDirectiveListener);
    }

    public interface IParseEndListener {
        void onParseEnd(boolean hasSpeakOrListen);
    }

    public void setParseEndListener(IParseEndListener parseEndListener) {
        this.parseEndListener = parseEndListener;
    }

    @Override
    public void release() {
        // Only the finished-directive listeners are cleared; the parse-end listener stays set.
        finishedDirectiveListeners.clear();
    }

    public void removeFinishedDirectiveListener(IFinishedDirectiveListener finishedDirectiveListener) {
        finishedDirectiveListeners.remove(finishedDirectiveListener);
    }
}
