/* Stand-in for the Flutter engine: the platform plugin's base type, as the project's hook names it. */
package io.flutter.plugin.platform;

public class c_2 {
}
