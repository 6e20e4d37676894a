/*
 * One-method callback that is handed a non-null result of type T.
 */
package nodes;

import androidx.annotation.NonNull;

public interface ResultCallback2<T> {
    void onResult(@NonNull T result);
}
