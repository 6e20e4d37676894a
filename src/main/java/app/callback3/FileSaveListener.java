package app.callback3;

import java.io.File;

/**
 * Interface for file saving callback
 */
public interface FileSaveListener {
    /**
     * Success delivers the saved File; failure delivers only an error string.
     */
    void onFileSaved(File file);

    void onSaveFailed(String error);
}
