package listener;

import java.io.File;

/**
 * What a {@code DownloadController} download tells its listeners: progress in bytes, a stop (with the bytes
 * already written), an error, and the finished file.
 */
public interface DownloadListener2 {

    default void onStart() {
    }

    void onProgress(long already, long total);

    void onStop(long already);

    void onError(Throwable throwable);

    void onComplete(File file);
}
