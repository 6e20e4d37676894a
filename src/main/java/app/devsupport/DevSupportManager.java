/*
 * Declares the development-support contract: bundle and debug-server locations, React context and
 * host lifecycle hooks, queued and synchronous JS calls, error display, reloads and packager
 * status. Because it extends NativeModuleCallExceptionHandler, every implementation also handles
 * exceptions raised by native module calls.
 */
package app.devsupport;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;

import java.io.File;

import javax.annotation.Nullable;

import inspector.InspectorHost;

/**
 * Interface for the manager of the development support system.
 */
public interface DevSupportManager extends NativeModuleCallExceptionHandler {

  boolean isDevSupportEnabled();

  String getBundleUrl();

  /**
   * Nullable result, so callers need a path for when no file comes back.
   */
  @Nullable
  File getCachedBundleFile(String httpBundleURL, File destinationFile);

  boolean isPackagerRunning();

  void onNewReactContext(ReactContext reactContext);

  void onReactContextDestroyed(ReactContext reactContext);

  void stopPolling();

  /**
   * The reason travels with the request, and the Task is the caller's work unit to run as part of
   * handling it.
   */
  void handleReloadRequest(String reason, Task task);

  void onHostPause();

  void onHostResume();

  void onHostDestroy();

  void enqueueJSCall(final String moduleName, final ReadableArray args, int callId);

  void enqueueJSCallSync(final String moduleName, final ReadableArray args, int callId);

  void showDevOptionsDialog();

  void reloadJSFromServer();

  void showNewJavaError(String message, Throwable e);

  void showErrorMessage(String message);

  /**
   * Takes a StackTransformer, whose transform maps an error message and its frames to a
   * replacement pair.
   */
  void setStackTransformer(StackTransformer stackTransformer);

  /**
   * Both this and getStackFrames may return null, so callers must check before use.
   */
  @Nullable
  String getLastErrorMessage();

  @Nullable
  StackFrame[] getStackFrames();

  void setDevSupportEnabled(boolean isDevSupportEnabled);

  String getDebugServerHost();

  String getSourceMapUrl();

  String getBundleAssetName();

  InspectorHost getInspectorHost();

  void setPackagerStatusListener(PackagerStatusListener listener);
}
