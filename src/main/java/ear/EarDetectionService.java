package ear;

/**
 * The prefix of the default-preference key under which a home web card the user closed is remembered (the feed's web
 * card adds the device serial and its page address).
 */
public final class EarDetectionService {
    public static final String PREF_KEY = "home_render_webview_card_closed";

    private EarDetectionService() {
    }
}
