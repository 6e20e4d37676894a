/*
 * Callback that accepts or rejects a non-null name.
 */
package storage;

import androidx.annotation.NonNull;

public interface NameFilter {
    boolean accept(@NonNull String name);
}
