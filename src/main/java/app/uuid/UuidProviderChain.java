package app.uuid;

import app.util.holder.ValueHolder;

import java.util.ArrayList;
import java.util.List;

public class UuidProviderChain<T> {
    public List<ValueHolder<T>> providers = new ArrayList<>(6);

    public void addProvider(ValueHolder<T> provider) {
        if (provider == null || providers.contains(provider)) {
            return;
        }
        providers.add(provider);
    }

    public T resolve() {
        T uuid = null;
        List<ValueHolder<T>> mutableList = new ArrayList<ValueHolder<T>>();
        for (ValueHolder<T> provider : providers) {
            uuid = provider.get();
            // when a provider returns valid ID, stop search
            if (isValidId(uuid)) {
                break;
            } else {
                // provider returns the uuid with illegal format, so collect it for failback
                mutableList.add(provider);
            }
        }

        if (mutableList.size() > 0) {
            // put the resolved id into failback providers
            for (ValueHolder<T> provider : mutableList) {
                provider.put(uuid);
            }
        }
        return uuid;
    }
    
    public final boolean isValidId(T id) {
        if (id == null) return false;
        // currently only the strings are supported
        if (!(id instanceof String)) return false;
        String uuid = (String)id;
        // the format of uuid should be:
        // D6A8D23C2E7A48EB6A01162C75F503E0
        if (uuid.length() != 32) return false;
        for (char c : uuid.toCharArray()) {
            if (!((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    public void propagate(T id) {
        if (!isValidId(id)) return;

        for (ValueHolder<T> provider : providers) {
            if (provider.isSet()) {
                provider.put(id);
            }
        }
    }
}
