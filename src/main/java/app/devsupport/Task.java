/*
 * Unit of work with no arguments or result, as taken by handleReloadRequest.
 */
package app.devsupport;

public interface Task {

  void run();
}
