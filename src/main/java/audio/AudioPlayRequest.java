package audio;

/**
 * A request to play a link on a connected device: posted on the event bus by the audio cards for a smart screen,
 * handled by the DLP module, which sends it to the device as a LinkClicked event. The OSS app name and channel go
 * along only when both are set; a failure toasts only when showErrorToast is set.
 */
public class AudioPlayRequest {
    public String url;
    public boolean showErrorToast;
    public String ossAppName;
    public String ossChannel;

    public AudioPlayRequest(String url, boolean showErrorToast) {
        this.url = url;
        this.showErrorToast = showErrorToast;
    }

    public AudioPlayRequest(String url, boolean showErrorToast, String ossAppName, String ossChannel) {
        this(url, showErrorToast);
        this.ossAppName = ossAppName;
        this.ossChannel = ossChannel;
    }
}
