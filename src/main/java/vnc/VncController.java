package vnc;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.rtc.view.control.CanvasView;
import com.lanreza.libvncclient.CanvasObserver;
import com.lanreza.libvncclient.VncBridgeJNI;
import com.obvovik.call.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.Logger2;

/**
 * One remote-screen session over the VNC bridge: connects on a background thread, draws the frames
 * the bridge reports on the bound CanvasView and tells the listener, on the main thread, whether the
 * connection came up, failed or broke.
 */
public class VncController implements CanvasObserver {
    private static final String TAG = "VncController";

    public interface VncListener {
        void onConnectSuccess();

        void onConnectFailed(VncBridgeJNI.ConnectionError error);

        void onConnectBroken();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private CanvasView canvas;
    private TextView stateView;
    private VncBridgeJNI bridge;
    private VncListener listener;
    private int[] frame;
    private int frameOffset, frameX, frameY, frameWidth, frameHeight;

    public void bindCanvas(CanvasView canvasView) {
        canvas = canvasView;
        if (bridge != null) {
            canvas.setVncClient(bridge);
        }
    }

    public void attachViews(CanvasView canvasView, TextView connStateView) {
        stateView = connStateView;
        bindCanvas(canvasView);
    }

    /** A new canvas takes over the session; the last frame is drawn on it again. */
    public void attachCanvas(CanvasView canvasView) {
        bindCanvas(canvasView);
        if (frame != null) {
            canvas.setFrame(frame, frameOffset, frameWidth, frameX, frameY, frameWidth, frameHeight);
            canvas.postInvalidate();
        }
    }

    public void setListener(VncListener listener) {
        this.listener = listener;
    }

    public void setBridge(VncBridgeJNI bridge) {
        this.bridge = bridge;
        bridge.setObserver(this);
        if (canvas != null) {
            canvas.setVncClient(bridge);
        }
    }

    public void connect(final String linkId, final String proxyIp, final int proxyPort, final int scale, final int bpp) {
        if (stateView != null) {
            stateView.setVisibility(View.VISIBLE);
        }
        final VncBridgeJNI jni = bridge;
        executor.execute(() -> {
            Logger2.tag(TAG).info("connect " + proxyIp + ":" + proxyPort + " linkId=" + linkId);
            final VncBridgeJNI.ConnectionError error = jni == null ? VncBridgeJNI.ConnectionError.ConnectFailed
                    : jni.startConnect(proxyIp, proxyPort, linkId, false, scale, bpp);
            handler.post(() -> {
                if (error == VncBridgeJNI.ConnectionError.ALLOK) {
                    if (stateView != null) {
                        stateView.setVisibility(View.GONE);
                    }
                    if (canvas != null) {
                        canvas.startDisableTouchTimer();
                    }
                    if (listener != null) {
                        listener.onConnectSuccess();
                    }
                } else {
                    if (stateView != null) {
                        stateView.setText(R.string.connect_to_rfb_failed);
                    }
                    if (listener != null) {
                        listener.onConnectFailed(error);
                    }
                }
            });
        });
    }

    /** Closes the connection; queued behind a connect still running. */
    public void disconnect() {
        final VncBridgeJNI jni = bridge;
        bridge = null;
        if (jni != null) {
            executor.execute(() -> {
                jni.closeConnection();
                jni.finishVnc();
            });
        }
    }

    /** Ends the session: closes it, lets the canvas and listener go and stops the worker. */
    public void release() {
        disconnect();
        listener = null;
        if (canvas != null) {
            canvas.release();
            canvas = null;
        }
        executor.shutdown();
    }

    @Override
    public void updateRedraw() {
        if (canvas != null) {
            canvas.postInvalidate();
        }
    }

    @Override
    public void updateIniFrame(int[] data, int offset, int x, int y, int width, int height) {
        frame = data;
        frameOffset = offset;
        frameX = x;
        frameY = y;
        frameWidth = width;
        frameHeight = height;
        if (canvas != null) {
            canvas.setFrame(data, offset, width, x, y, width, height);
        }
    }

    @Override
    public void updateFinish() {
        bridge = null;
        handler.post(() -> {
            if (listener != null) {
                listener.onConnectBroken();
            }
        });
    }

    @Override
    public void updateError() {
        if (bridge != null) {
            bridge.finishVnc();
        }
        bridge = null;
    }
}
