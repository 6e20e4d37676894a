/* Stand-in for the app's holder of the home web card preference key as the feed's web card names it
 * (ear.EarDetectionService; package ear absent from the first commit): the prefix of the default-preference key
 * under which a home web card the user closed is remembered (the card adds the device serial and its page address). */
package ear;

public final class EarDetectionService {
    public static final String PREF_KEY = "home_render_webview_card_closed";

    private EarDetectionService() {
    }
}
