/* Stand-in for the browser core database library's write callback (minified package d4, not in the first commit):
 * told when a queued insert, replace, update, upsert or delete starts, how many rows it touched (or the new row's
 * id) and each error. */
package d4;

public interface WriteCallback {
    void onStart();

    void onSuccess(int count);

    void onError(Exception e);
}
