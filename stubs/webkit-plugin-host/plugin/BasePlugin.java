/* Stand-in for the host's plugin base plugin.BasePlugin (package absent from the first commit): a web kernel plugin
 * over its host (a plugin.Plugin), the command handlers it answers with, and the callback it tells the page through. */
package plugin;

import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePlugin<T extends Plugin> implements ZeusPlugin {

    public interface Callback {
        void onCallback(ZeusPlugin plugin, String name, Object value);
    }

    public final T host;
    public Callback callback;
    public final List<Object> handlers = new ArrayList<>();

    public BasePlugin(T host) {
        this.host = host;
    }
}
