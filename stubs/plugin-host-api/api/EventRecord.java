/* Stand-in for the host's event record api.EventRecord (package absent from the first commit): its Entry, one
 * recorded event that a plugin hook (app.plugin2.PluginHook) is told of; nothing in the tree reads it. */
package api;

public class EventRecord {

    public static class Entry {
    }
}
