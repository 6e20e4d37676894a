/* Stand-in for the app's user-guidance event guidance.LabelHolderEvent (package absent from the first commit): the
 * result of a user-guidance feed a page reports, as the page sent it. */
package guidance;

public class LabelHolderEvent {
    public final String userGuidance;

    public LabelHolderEvent(String userGuidance) {
        this.userGuidance = userGuidance;
    }
}
