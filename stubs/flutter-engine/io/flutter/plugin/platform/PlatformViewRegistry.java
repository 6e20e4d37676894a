/* Stand-in for the Flutter engine's platform view registry, which a plugin's engine binding carries; nothing here
 * registers a platform view. */
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
}
