/*
 * Holds one public boolean, readable directly or through getEnabled.
 */
package app.models;

public class Flag {

    public boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
