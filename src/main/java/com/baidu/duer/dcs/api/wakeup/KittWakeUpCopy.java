package com.baidu.duer.dcs.api.wakeup;

import android.content.Context;

import com.baidu.duer.dcs.util.util.AssetsUtil;
import com.baidu.duer.dcs.util.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Copies the wake-up engine's resource and model files ("assets://..." or plain paths) to the
 * app's files folder, on its own thread, and hands back their paths (models joined with commas).
 */
public class KittWakeUpCopy {
    private static final String TAG = "KittWakeUpCopy";
    private final Context context;
    private final WakeUpConfig wakeUpConfig;
    private volatile boolean cancelled;

    public KittWakeUpCopy(Context context, WakeUpConfig wakeUpConfig) {
        this.context = context;
        this.wakeUpConfig = wakeUpConfig;
    }

    public void copy(final IStoreListener listener) {
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String common = store(wakeUpConfig.getResPath());
                    StringBuilder models = new StringBuilder();
                    List<String> umdlPaths = wakeUpConfig.getUmdlPath();
                    if (umdlPaths != null) {
                        for (String path : umdlPaths) {
                            if (models.length() > 0) {
                                models.append(',');
                            }
                            models.append(store(path));
                        }
                    }
                    if (!cancelled) {
                        listener.onSucceed(common, models.toString());
                    }
                } catch (IOException e) {
                    LogUtil.wc(TAG, "copy failed", e);
                    if (!cancelled) {
                        listener.onFailed(String.valueOf(e.getMessage()));
                    }
                }
            }
        }, TAG).start();
    }

    private String store(String path) throws IOException {
        if (path == null || !path.startsWith(AssetsUtil.ASSERT_PREFIX)) {
            return path;
        }
        String assetName = path.substring(AssetsUtil.ASSERT_PREFIX.length());
        File target = new File(new File(context.getFilesDir(), "kitt"), assetName);
        if (target.exists() && target.length() > 0) {
            return target.getAbsolutePath();
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        File temp = new File(target.getPath() + ".part");
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (cancelled) {
                    throw new IOException("copy cancelled");
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot move " + temp);
        }
        return target.getAbsolutePath();
    }

    public void cancelCopy() {
        cancelled = true;
    }

    public interface IStoreListener {
        void onFailed(String errorMsg);

        void onSucceed(String commonPath, String modelPath);
    }
}
