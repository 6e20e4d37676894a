/* Stand-in for the app's user-guidance event guidance.LabelHolderEvent (package absent from the first commit): the
 * result of a user-guidance feed a page reports, as the page sent it. The speaker feed tab waits for it as
 * app.models.LabelHolder (the type the first commit's SpeakerSubscriberIndex names), whose label it is. */
package guidance;

public class LabelHolderEvent extends app.models.LabelHolder {
    public final String userGuidance;

    public LabelHolderEvent(String userGuidance) {
        super(userGuidance);
        this.userGuidance = userGuidance;
    }
}
