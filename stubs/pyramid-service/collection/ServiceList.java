/* Stand-in for the Baidu pyramid runtime's injected service list (imported from package collection): the services
 * of one type gathered from the providers added to it, fetched when first read. */
package collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import provider.Provider;

public class ServiceList<T> {
    private final List<Provider> providers = new ArrayList<>();
    private List<T> services;

    public synchronized void add(Provider provider) {
        providers.add(provider);
        services = null;
    }

    /** Each provider's answer: a collection of services or a single one. */
    @SuppressWarnings("unchecked")
    public synchronized List<T> getList() {
        if (services == null) {
            List<T> all = new ArrayList<>();
            for (Provider provider : providers) {
                Object got = provider.get();
                if (got instanceof Collection) {
                    all.addAll((Collection<T>) got);
                } else if (got != null) {
                    all.add((T) got);
                }
            }
            services = Collections.unmodifiableList(all);
        }
        return services;
    }
}
