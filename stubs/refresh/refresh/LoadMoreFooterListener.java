/* Stand-in for the app's list-footer contract (package refresh, absent from the first commit): what the footer
 * asks its list: whether it holds data, and to load again after a failure. */
package refresh;

public interface LoadMoreFooterListener {
    boolean hasData();

    void onRetry();
}
