/* Stand-in for the app's mall service interface services.EarDetectionService (renamed; package absent from the first
 * commit): the Skeleton service the mall tab tells each time it comes to the foreground. Its implementation is not in
 * the tree, so the tab gets no service here. */
package services;

public interface EarDetectionService {
    void onResume();
}
