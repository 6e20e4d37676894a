/*
 * Lazily creates one shared SwanAudioPlayer, with getInstance synchronized on the class.
 */
package swan.audio;

public class SwanAudioPlayerHolder {

    public volatile static SwanAudioPlayer instance = null;

    public static synchronized SwanAudioPlayer getInstance() {
        if (instance == null) {
            instance = new SwanAudioPlayer();
        }
        return instance;
    }

}
