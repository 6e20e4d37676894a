/* Stand-in for the Baidu pyramid runtime's service-list factory (imported from package collection). */
package collection;

public final class ServiceRegistry {
    private ServiceRegistry() {
    }

    public static <T> ServiceList<T> create() {
        return new ServiceList<>();
    }
}
