/* Stand-in for the Baidu pyramid runtime's service key (ServiceReference, imported from package service): a service
 * is named by its module and its name, e.g. ("nad.core", "exp"). */
package service;

public class ServiceReference {
    private final String module;
    private final String name;

    public ServiceReference(String module, String name) {
        this.module = module;
        this.name = name;
    }

    public String getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServiceReference)) {
            return false;
        }
        ServiceReference other = (ServiceReference) o;
        return String.valueOf(module).equals(String.valueOf(other.module))
                && String.valueOf(name).equals(String.valueOf(other.name));
    }

    @Override
    public int hashCode() {
        return String.valueOf(module).hashCode() * 31 + String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return module + "/" + name;
    }
}
