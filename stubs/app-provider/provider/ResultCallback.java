/* Stand-in for the app's provider.ResultCallback (package absent from the first commit): told one result of a speaker
 * service call (the net-disk access token, null on failure). */
package provider;

public interface ResultCallback<T> {
    void onResult(T result);
}
