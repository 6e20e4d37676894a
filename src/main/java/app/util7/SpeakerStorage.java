package app.util7;

import android.content.Context;

/** The path of the app's private files directory, where the speaker pages keep their recordings. */
public final class SpeakerStorage {

    private SpeakerStorage() {
    }

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
