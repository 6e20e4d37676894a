/*
 * Single no-argument callback interface for signalling that something has completed.
 */
package app.core;

public interface CompletionListener {
  void onCompletion();
}
