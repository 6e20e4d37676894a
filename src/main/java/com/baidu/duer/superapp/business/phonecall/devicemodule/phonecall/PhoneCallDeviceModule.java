package com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.dcs.util.message.Header;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.PhonecallByNamePayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.PhonecallByNumberPayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.PhonecallOpenPermissionPayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.SelectCalleePayload;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import clientcontext.ClientContextSupplier;

/**
 * The phone-call interface: hands the call directives (by name, by number, the chosen callee, the permission
 * request) to its listeners, and reports the phone's call state that its supplier builds.
 */
public class PhoneCallDeviceModule extends BaseDeviceModule {
    public static final String NAMESPACE = "ai.evnonex.device_interface.extensions.phonecall";
    public static final String PHONECALL_BY_NAME = "PhonecallByName";
    public static final String PHONECALL_BY_NUMBER = "PhonecallByNumber";
    public static final String SELECT_CALLEE = "SelectCallee";
    public static final String OPEN_PERMISSION = "PhonecallOpenPermission";
    public static final String CLIENT_CONTEXT = "PhoneCallState";

    public interface Listener {
        void onPhoneCallByNumber(PhonecallByNumberPayload payload);

        void onOpenPermission(PhonecallOpenPermissionPayload payload);

        void onSelectCallee(SelectCalleePayload payload);

        void onPhoneCallByName(PhonecallByNamePayload payload);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile ClientContextSupplier clientContextSupplier;

    public PhoneCallDeviceModule() {
        super(NAMESPACE);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setClientContextSupplier(ClientContextSupplier supplier) {
        this.clientContextSupplier = supplier;
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String name = directive.getName();
        Payload payload = directive.getPayload();
        for (Listener listener : listeners) {
            if (PHONECALL_BY_NAME.equals(name)) {
                listener.onPhoneCallByName((PhonecallByNamePayload) payload);
            } else if (PHONECALL_BY_NUMBER.equals(name)) {
                listener.onPhoneCallByNumber((PhonecallByNumberPayload) payload);
            } else if (SELECT_CALLEE.equals(name)) {
                listener.onSelectCallee((SelectCalleePayload) payload);
            } else if (OPEN_PERMISSION.equals(name)) {
                listener.onOpenPermission((PhonecallOpenPermissionPayload) payload);
            }
        }
    }

    @Override
    public ClientContext clientContext() {
        ClientContextSupplier supplier = clientContextSupplier;
        if (supplier == null) {
            return null;
        }
        return new ClientContext(new Header(NAMESPACE, CLIENT_CONTEXT), supplier.buildClientContextPayload());
    }

    @Override
    public void release() {
        listeners.clear();
        clientContextSupplier = null;
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(getNameSpace() + PHONECALL_BY_NAME, PhonecallByNamePayload.class);
        map.put(getNameSpace() + PHONECALL_BY_NUMBER, PhonecallByNumberPayload.class);
        map.put(getNameSpace() + SELECT_CALLEE, SelectCalleePayload.class);
        map.put(getNameSpace() + OPEN_PERMISSION, PhonecallOpenPermissionPayload.class);
        return map;
    }
}
