/*
 * Single-method interface for objects that can be told to invalidate themselves.
 */
package app.view;

public interface Invalidatable {
  public void invalidate();
}
