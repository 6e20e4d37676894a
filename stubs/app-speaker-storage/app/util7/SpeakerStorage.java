/* Stand-in for the app's storage helper app.util7.SpeakerStorage (package absent from the first commit): the path of
 * the app's private files directory, where the speaker pages keep their recordings. */
package app.util7;

import android.content.Context;

public final class SpeakerStorage {

    private SpeakerStorage() {
    }

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
