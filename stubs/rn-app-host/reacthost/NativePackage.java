/* Stand-in for the app's renamed React Native host classes (package reacthost, absent from the first commit; also
 * imported as reactnative.NativePackage and app.react.NativePackage): NativePackage is React Native's ReactPackage,
 * the native modules and view managers one package adds to a React instance. */
package reacthost;

import com.facebook.react.ReactPackage;

public interface NativePackage extends ReactPackage {
}
