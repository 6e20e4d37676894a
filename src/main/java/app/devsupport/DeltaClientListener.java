/*
 * Callbacks for delta updates: a nullable native delta client, a nullable bundle slice with its
 * starting line and line count, or a failure cause.
 */
package app.devsupport;

import com.facebook.react.bridge.NativeDeltaClient;

import javax.annotation.Nullable;

/**
 * Interface for deltas listener
 */
public interface DeltaClientListener {
  void onDeltaReceived(@Nullable NativeDeltaClient deltaClient);
  void onDeltaBundleReady(
    @Nullable String deltaBundleSlice,
    @Nullable Integer startingLine,
    @Nullable Integer linesCount);
  void onFailure(final Exception cause);
}
