package callback;

/**
 * A screen that can show load-error and network-error views over its content, and reload its
 * data when the user taps retry on one of them.
 */
public interface DataErrorCallback {
    boolean enableLoadDataErrorView();

    boolean enableNetworkErrorView();

    void onReloadData();
}
