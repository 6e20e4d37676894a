/*
 * Holds one visibility state string; SHOW and HIDE are the named values, but the constructor
 * stores any string, null included.
 */
package app.visibility;

public class VisibilityState {
    public static final String SHOW = "show";
    public static final String HIDE = "hide";

    public String state;

    public VisibilityState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
