/* Stand-in for the mini-program host's config node providers (package confignode, absent from the first commit): the
 * provider of each config node. The host's providers are not here: none. */
package confignode;

import com.baidu.swan.config.core.ConfigNode;

public final class ConfigProviders {

    private ConfigProviders() {
    }

    public static ConfigProvider get(ConfigNode node) {
        return null;
    }
}
