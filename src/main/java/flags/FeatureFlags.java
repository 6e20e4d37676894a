/*
 * Holds a single flag check that always returns false.
 */
package flags;

public class FeatureFlags {

    public boolean isEnabled(){
        return false;
    }
}
