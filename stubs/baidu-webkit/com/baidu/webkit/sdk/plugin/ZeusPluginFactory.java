/* Stand-in for the Baidu T7 web kernel's plugin factory (com.baidu.webkit.sdk.plugin.ZeusPluginFactory): its
 * Invoker, the kernel-side caller that a native widget (video player, RTC room, media extractor) is created for.
 * The kernel is not here; nothing creates an invoker. The factory makes a plugin for an invoker and answers its name. */
package com.baidu.webkit.sdk.plugin;

public interface ZeusPluginFactory {

    interface Invoker {
    }

    ZeusPlugin create(Invoker invoker);

    String name();
}
