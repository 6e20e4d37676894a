/* Stand-in for the host's API callback api.ApiCallback (package absent from the first commit): the callback a
 * plugin hook (app.plugin2.PluginHook) answers a handled request through; nothing in the tree calls it. */
package api;

public interface ApiCallback {
}
