/* Stand-in for the Actions OTA SDK's file merger (app.codec, absent from the first commit): joins the firmware's
 * part files, in the order of the part's required names when given (each file matched by its name), into one
 * image in the output folder, off the main thread, and tells the callback on the main thread. */
package app.codec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileMergeTask {
    /** The name of the joined image in the output folder. */
    public static final String MERGED_FILE_NAME = "ota_merged.bin";

    public interface MergeCallback {
        void onSuccess(String mergedPath);

        void onError(String errorMessage);
    }

    private final String outputDir;
    private final List<String> requiredNames;
    private final MergeCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileMergeTask(Context context, String outputDir, MergeCallback callback) {
        this(context, outputDir, null, callback);
    }

    public FileMergeTask(Context context, String outputDir, List<String> requiredNames, MergeCallback callback) {
        this.outputDir = outputDir;
        this.requiredNames = requiredNames;
        this.callback = callback;
    }

    public void execute(List<String> filePaths) {
        new Thread(() -> {
            try {
                String merged = merge(ordered(filePaths));
                mainHandler.post(() -> callback.onSuccess(merged));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }
        }, "FileMergeTask").start();
    }

    private List<String> ordered(List<String> filePaths) {
        if (requiredNames == null) return filePaths;
        List<String> out = new ArrayList<>();
        for (String name : requiredNames) {
            String found = null;
            for (String path : filePaths) {
                if (FileUtils2.getFileName(path).equals(name)) found = path;
            }
            if (found == null) throw new IllegalArgumentException("missing part file " + name);
            out.add(found);
        }
        return out;
    }

    private String merge(List<String> paths) throws Exception {
        File target = new File(outputDir, MERGED_FILE_NAME);
        byte[] buffer = new byte[8192];
        try (OutputStream out = new FileOutputStream(target)) {
            for (String path : paths) {
                try (InputStream in = new FileInputStream(path)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
            }
        }
        return target.getAbsolutePath();
    }
}
