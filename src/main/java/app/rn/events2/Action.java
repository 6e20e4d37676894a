package app.rn.events2;

/**
 * A callback with no arguments or result.
 */
public interface Action {
  void run();
}
