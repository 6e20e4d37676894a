package app.callback3;

/**
 * Progress callback interface
 */
public interface ProgressListener {
    /**
     * Progress is a plain int, and this interface fixes no range.
     */
    void onProgress(int progress);
}
