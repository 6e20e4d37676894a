/* Stand-in for the browser core database library's count callback (minified package d4, not in the first commit):
 * told when a queued count starts, the count (-1 when none was read), or its error. */
package d4;

public interface CountCallback {
    void onStart();

    void onSuccess(long count);

    void onError(Exception e);
}
