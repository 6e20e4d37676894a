/* Stand-in for the Flutter embedding's plugin registry listener types (io.flutter.plugin.common.PluginRegistry), under
 * the renamed package plugin (absent from the first commit) with minified names: the listeners that an activity
 * binding adds and removes (activity results, permission results, new intents, user-leave hints). Nothing in the
 * tree calls their methods, so they declare none. */
package plugin;

public interface PluginRegistry {

    interface a_2 {
    }

    interface b_2 {
    }

    interface e_2 {
    }

    interface f_2 {
    }
}
