package app.util.holder;

/**
 * Interface for holder of value
 */
public interface ValueHolder<T> {
  /**
   * isSet tells whether a value is held, separately from what get returns.
   */
  boolean isSet();
  T get();
  void put(T rawValue);
}
