/* Stand-in for the Baidu T7 web kernel's plugin (com.baidu.webkit.sdk.plugin.ZeusPlugin): a native widget that a
 * ZeusPluginFactory makes for a page. The kernel is not here; it asks nothing of it. */
package com.baidu.webkit.sdk.plugin;

public interface ZeusPlugin {
}
