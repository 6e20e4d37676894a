/* Stand-in for the Baidu pyramid runtime's provider type (imported from package provider): what a generated
 * *_ListProvider implements; get() answers the services it provides. */
package provider;

public interface Provider {
    Object get();
}
