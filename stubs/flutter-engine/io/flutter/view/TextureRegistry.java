/* Stand-in for the Flutter engine's texture registry, which a plugin's engine binding carries; nothing here asks
 * it for a texture. */
package io.flutter.view;

public interface TextureRegistry {
}
