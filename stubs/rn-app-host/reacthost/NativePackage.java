/* Stand-in for React Native's host classes under a renamed package (reacthost; also imported as
 * reactnative.NativePackage and app.react.NativePackage): NativePackage is React Native's ReactPackage, the native
 * modules and view managers one package adds to a React instance. */
package reacthost;

import com.facebook.react.ReactPackage;

public interface NativePackage extends ReactPackage {
}
