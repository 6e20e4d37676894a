/*
 * Pairs a string key with a value of any type; both are marked non-null, but the constructor does
 * not check them.
 */
package app.models;

import androidx.annotation.NonNull;

public class NamedValue {
    public String key;
    public Object value;

    public NamedValue(@NonNull String key, @NonNull Object value) {
        this.key = key;
        this.value = value;
    }
}
