/* Stand-in for the OTA SDK's progress callback that ignores progress (common.ProgressListener). */
package common;

public class ProgressListener implements ProgressCallback {
    @Override
    public void onProgress(double percent) {
    }
}
