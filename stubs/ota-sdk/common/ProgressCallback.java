/* Stand-in for the OTA SDK's progress callback (common.ProgressCallback). */
package common;

public interface ProgressCallback {
    /** percent grows from 0 to 100. */
    void onProgress(double percent);
}
