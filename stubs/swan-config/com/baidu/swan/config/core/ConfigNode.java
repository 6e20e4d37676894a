/* Stand-in for the mini-program host's config service node list (com.baidu.swan.config.core.ConfigNode): the config
 * nodes app.config3.ConfigFetcher asks the server for, each under its name. The host's node list is not here: none. */
package com.baidu.swan.config.core;

public enum ConfigNode {
    ;

    public String getName() {
        return name();
    }
}
