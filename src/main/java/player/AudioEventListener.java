package player;

/**
 * The course playing on a mirror device, as its mini control bar shows it: title, subtitle and play state
 * ("PLAYING" or another value), and the button the bar's state button presses on the device ("dlp.fitness_control"
 * ButtonClicked) with its extra value.
 */
public class AudioEventListener {
    public static final String STATE_PLAYING = "PLAYING";
    public static final String STATE_PAUSED = "PAUSED";

    private String title;
    private String subtitle;
    private String playState;
    private String buttonExtra;

    public AudioEventListener(String title, String subtitle, String playState, String buttonExtra) {
        this.title = title;
        this.subtitle = subtitle;
        this.playState = playState;
        this.buttonExtra = buttonExtra;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPlayState() {
        return playState;
    }

    public void setPlayState(String playState) {
        this.playState = playState;
    }

    /** The state a press of the state button asks for: a playing course pauses, any other plays. */
    public String getTargetPlayState() {
        return STATE_PLAYING.equals(playState) ? STATE_PAUSED : STATE_PLAYING;
    }

    /** The device button that brings the course to the given state. */
    public String getButtonName(String state) {
        return STATE_PLAYING.equals(state) ? "START" : "PAUSE";
    }

    public String getButtonExtra() {
        return buttonExtra;
    }
}
