/*
 * Maps an error pair of message and stack frames to a replacement pair.
 */
package app.devsupport;

import android.util.Pair;

public interface StackTransformer {
  public Pair<String, StackFrame[]> transform(final Pair<String, StackFrame[]> error);
}
