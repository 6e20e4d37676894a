/* Stand-in for the host's plugin base plugin.Plugin (package absent from the first commit): the type every host plugin
 * interface extends (the media extractor host, the RTC room); the host asks nothing of it beyond their own members. */
package plugin;

public interface Plugin {
}
