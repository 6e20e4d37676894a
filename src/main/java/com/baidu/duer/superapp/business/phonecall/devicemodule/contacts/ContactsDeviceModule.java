package com.baidu.duer.superapp.business.phonecall.devicemodule.contacts;

import com.baidu.duer.dcs.api.BaseDeviceModule;
import com.baidu.duer.dcs.util.message.ClientContext;
import com.baidu.duer.dcs.util.message.Directive;
import com.baidu.duer.dcs.util.message.HandleDirectiveException;
import com.baidu.duer.superapp.business.phonecall.devicemodule.contacts.message.CreateContactPayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.contacts.message.SearchContactPayload;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The contacts interface: hands the SearchContact and CreateContact directives to its listeners.
 */
public class ContactsDeviceModule extends BaseDeviceModule {

    public interface Listener {
        void onCreateContact(CreateContactPayload payload);

        void onSearchContact(SearchContactPayload payload);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public ContactsDeviceModule() {
        super(ApiConstants.NAMESPACE);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String name = directive.getName();
        if (ApiConstants.Directives.SearchContact.NAME.equals(name)) {
            for (Listener listener : listeners) {
                listener.onSearchContact((SearchContactPayload) directive.getPayload());
            }
        } else if (ApiConstants.Directives.CreateContact.NAME.equals(name)) {
            for (Listener listener : listeners) {
                listener.onCreateContact((CreateContactPayload) directive.getPayload());
            }
        }
    }

    @Override
    public ClientContext clientContext() {
        return null;
    }

    @Override
    public void release() {
        listeners.clear();
    }

    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(getNameSpace() + ApiConstants.Directives.SearchContact.NAME, SearchContactPayload.class);
        map.put(getNameSpace() + ApiConstants.Directives.CreateContact.NAME, CreateContactPayload.class);
        return map;
    }
}
