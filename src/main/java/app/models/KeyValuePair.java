/*
 * Pair of public strings; the no-argument constructor leaves both of them null.
 */
package app.models;

public class KeyValuePair {

    public String key;
    public String value;

    public KeyValuePair() {

    }

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
