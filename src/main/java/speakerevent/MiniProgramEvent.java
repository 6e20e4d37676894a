package speakerevent;

/** Carries what the WeChat login mini program handed back to the app (its extraData). */
public class MiniProgramEvent {
    public String extraData;

    public MiniProgramEvent(String extraData) {
        this.extraData = extraData;
    }
}
