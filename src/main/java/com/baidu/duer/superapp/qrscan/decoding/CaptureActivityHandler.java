package com.baidu.duer.superapp.qrscan.decoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.duer.superapp.qrscan.R;
import com.baidu.duer.superapp.qrscan.activity.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

import camera.CameraManager;

/**
 * The scanner's main-thread handler: it keeps the camera preview running and a decode thread asking for frames,
 * focuses the camera again and again, and hands the text of a decoded code (from the preview or from an album
 * picture) to the activity. quit() stops the preview and the decode thread.
 */
public final class CaptureActivityHandler extends Handler {

    /** Error code handed with a decoded text. */
    public static final int CODE_OK = 0;
    /** Error code handed when the chosen album picture holds no code. */
    public static final int CODE_ALBUM_DECODE_FAILED = 1;

    private static final int STATE_PREVIEW = 0;
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_DONE = 2;

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private int state;

    public CaptureActivityHandler(CaptureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(activity.getApplicationContext(), this);
        decodeThread.start();
        state = STATE_SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == R.id.device_qrscan_auto_focus) {
            if (state == STATE_PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.device_qrscan_auto_focus);
            }
        } else if (what == R.id.device_qrscan_restart_preview) {
            restartPreviewAndDecode();
        } else if (what == R.id.device_qrscan_decode_succeeded) {
            state = STATE_SUCCESS;
            activity.handleDecodeResult((String) message.obj, CODE_OK);
        } else if (what == R.id.device_qrscan_decode_failed) {
            state = STATE_PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.device_qrscan_decode);
        } else if (what == R.id.device_qrscan_decode_get_album) {
            state = STATE_SUCCESS;
            Message.obtain(decodeThread.getHandler(), R.id.device_qrscan_decode_album, message.obj).sendToTarget();
        } else if (what == R.id.device_qrscan_album_decode_failed) {
            activity.handleDecodeResult(null, CODE_ALBUM_DECODE_FAILED);
        }
    }

    public void quit() {
        state = STATE_DONE;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.device_qrscan_quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.device_qrscan_decode_succeeded);
        removeMessages(R.id.device_qrscan_decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (state == STATE_SUCCESS) {
            state = STATE_PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.device_qrscan_decode);
            CameraManager.get().requestAutoFocus(this, R.id.device_qrscan_auto_focus);
            activity.refreshViewfinder();
        }
    }

    /** The thread that decodes: preview frames (inside the framing rectangle) and album pictures. */
    private static final class DecodeThread extends Thread {

        private final Context context;
        private final Handler resultHandler;
        private final MultiFormatReader reader = new MultiFormatReader();
        private Handler handler;
        private final Object lock = new Object();

        DecodeThread(Context context, Handler resultHandler) {
            this.context = context;
            this.resultHandler = resultHandler;
        }

        Handler getHandler() {
            synchronized (lock) {
                while (handler == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
                return handler;
            }
        }

        @Override
        public void run() {
            Looper.prepare();
            synchronized (lock) {
                handler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == R.id.device_qrscan_decode) {
                            decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                        } else if (message.what == R.id.device_qrscan_decode_album) {
                            decodeAlbum((Uri) message.obj);
                        } else if (message.what == R.id.device_qrscan_quit) {
                            Looper.myLooper().quit();
                        }
                    }
                };
                lock.notifyAll();
            }
            Looper.loop();
        }

        private void decodeFrame(byte[] data, int width, int height) {
            String text = null;
            Rect frame = CameraManager.get().getFramingRect();
            if (data != null && frame != null) {
                int side = Math.min(Math.min(frame.width(), width), height);
                int left = Math.max(0, (width - side) / 2);
                int top = Math.max(0, (height - side) / 2);
                text = decode(new PlanarYUVLuminanceSource(data, width, height, left, top, side, side, false));
            }
            if (text != null) {
                Message.obtain(resultHandler, R.id.device_qrscan_decode_succeeded, text).sendToTarget();
            } else {
                Message.obtain(resultHandler, R.id.device_qrscan_decode_failed).sendToTarget();
            }
        }

        private void decodeAlbum(Uri uri) {
            String text = null;
            Bitmap bitmap = null;
            try {
                if ("file".equals(uri.getScheme())) {
                    bitmap = BitmapFactory.decodeFile(uri.getPath());
                } else {
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    if (in != null) {
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                }
            } catch (Exception e) {
                bitmap = null;
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }
            if (bitmap != null) {
                try {
                    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    text = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
                } catch (OutOfMemoryError e) {
                    text = null;
                }
            }
            if (text != null) {
                Message.obtain(resultHandler, R.id.device_qrscan_decode_succeeded, text).sendToTarget();
            } else {
                Message.obtain(resultHandler, R.id.device_qrscan_album_decode_failed).sendToTarget();
            }
        }

        private String decode(LuminanceSource source) {
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                return result.getText();
            } catch (ReaderException e) {
                return null;
            } finally {
                reader.reset();
            }
        }
    }
}
