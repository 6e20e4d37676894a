/*
 * Downloads one image through Glide on a background thread, copies the downloaded file into a
 * fixed folder on external storage, then asks the media scanner to index it. doInBackground
 * returns true only when both the download and the copy succeed.
 */
package com.baidu.duer.superapp.album.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImageDownloadTask extends AsyncTask<String, Void, Boolean> {
    private Context context;

    public ImageDownloadTask(Context context) {
        // Keeps the application context so the running task doesn't hold on to the Activity or
        // other caller.
        this.context = context.getApplicationContext();
    }

    //在后台执行具体的下载逻辑
    @Override
    protected Boolean doInBackground(String... params) {
        // Only the first parameter is used, as the image url.
        if (params != null && params.length > 0) {
            String bitmapurl = params[0];
            FutureTarget<File> target = Glide.with(context)
                    .download(bitmapurl)
                    .submit();
            try {
                // Blocks this worker thread until Glide has the file; download errors surface here
                // and give false.
                File file = target.get();
                if (saveImage(file)) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    private boolean saveImage(File file) {
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dir = absolutePath + File.separator + "jalvozo" + File.separator + "homealbum";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        long time = System.currentTimeMillis();
        // Named after the current time in milliseconds with a .jpg suffix, whatever the source
        // format.
        File imageFile = new File(dirFile, time + ".jpg");
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileOutputStream = new FileOutputStream(imageFile);
            byte[] buffer = new byte[8 * 1024];
            int length;
            while ((length = fileInputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();
            // The streams are closed before the broadcast so the scanner sees the complete file;
            // the finally block closes them again and ignores any error from that second close.
            fileInputStream.close();
            fileOutputStream.close();

            // 最后通知图库更新
            Uri uri = Uri.fromFile(imageFile);
            // Tells the media scanner about the new file so gallery apps pick it up.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    //实现执行结果的回调
    @Override
    protected void onPostExecute(Boolean result) {
    }
}
