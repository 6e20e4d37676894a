/* Stand-in for the app's speaker events (packages notify, state, devicestate, speakerevent, absent from the first
 * commit): MiniProgramEvent carries what the WeChat login mini program handed back to the app (its extraData). */
package speakerevent;

public class MiniProgramEvent {
    public String extraData;

    public MiniProgramEvent(String extraData) {
        this.extraData = extraData;
    }
}
