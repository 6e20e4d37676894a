package guidance;

/**
 * The result of a user-guidance feed a page reports, as the page sent it. The speaker feed tab waits for it as
 * app.models.LabelHolder (the type SpeakerSubscriberIndex names), whose label it is.
 */
public class LabelHolderEvent extends app.models.LabelHolder {
    public final String userGuidance;

    public LabelHolderEvent(String userGuidance) {
        super(userGuidance);
        this.userGuidance = userGuidance;
    }
}
