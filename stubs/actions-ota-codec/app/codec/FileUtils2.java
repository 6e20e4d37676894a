/* Stand-in for the Actions OTA SDK's file helpers (app.codec, absent from the first commit): a file's name and
 * extension, and a stream copied to a file (left absent when the copy fails, which the caller checks). */
package app.codec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils2 {

    private FileUtils2() {
    }

    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getExtension(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public static void copyStreamToFile(InputStream in, File file) {
        try {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            file.delete();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // the copy's outcome is what the caller checks
            }
        }
    }
}
