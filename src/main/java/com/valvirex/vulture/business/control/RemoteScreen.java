/*
 * Runs a remote-screen session. It links a native bridge and a canvas, runs the blocking connect
 * and the close on one single-thread executor, and reports the outcome to a listener on the main
 * thread. The bridge calls back through the observer methods to redraw, to supply the first frame,
 * or to report the end of the session or an error. A ten-second timer races each connect attempt,
 * and a shared flag that is tested under the instance lock lets only the first of the two report a
 * result. Call init before bindVncBridge and startConnection, because both use the canvas, label
 * and executor that init sets.
 */
package com.valvirex.vulture.business.control;

import android.log.LoggerFactoryXY;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.rtc.view.control.CanvasView;
import com.lanreza.libvncclient.CanvasObserver;
import com.lanreza.libvncclient.VncBridgeJNI;
import com.lanreza.libvncclient.VncBridgeJNI.ConnectionError;
import com.obvovik.call.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public class RemoteScreen implements CanvasObserver{

    /**
     * Set by init, and used by bindVncBridge, by the success path of the connect and by every
     * frame callback.
     */
    private CanvasView canvas;

    /**
     * Written from the executor, the timer thread and the bridge callbacks, which is why it is
     * volatile. Null means there is no live session: after a close, a finish or an error.
     */
    private volatile VncBridgeJNI vnc;

    /**
     * Moves listener and view updates from worker threads onto the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the timer of the latest startConnection, and cancelTimmer cancels only that one.
     */
    private Timer mTimer;
    private static final Logger LOGGER = LoggerFactoryXY.getLogger("RemoteScreen");
    private RemoteScreenNotify mNotify;
    /**
     * The last first frame from updateIniFrame, kept so a canvas can be repainted later through
     * initCanvas. It stays null until a frame arrives.
     */
    private ScreenData mScreenData = null;

    public interface RemoteScreenNotify{
        void onConnectSuccess();
        void onConnectFailed(VncBridgeJNI.ConnectionError e);
        void onConnectBroken();
    }

    /**
     * Must run before the other methods, because they rely on the canvas, the label and the
     * executor set here.
     */
    public void init(CanvasView canvas, TextView joinStateTV){
        LOGGER.info("init remote screen");
        this.canvas = canvas;
        mConnectingState = joinStateTV;
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Registers this object as the bridge's observer and gives the canvas the same bridge, so
     * drawing and input share one session. The canvas must already be set by init.
     */
    public void bindVncBridge(VncBridgeJNI jni) {
        vnc = jni;
        vnc.setObserver(this);
        canvas.setVncClient(vnc);
    }

    public void setNotify(RemoteScreenNotify notify) {
        mNotify = notify;
    }


    /**
     * Runs on the same single-thread executor as the connect call, so the close is queued behind
     * any startConnect still running rather than racing it. The executor then ends; later calls
     * (the quit button's close is followed by the finishing onPause's) do nothing.
     */
    public void closeConnection() {
        LOGGER.info("closeConnection");
        // A shut-down executor means an earlier close has already queued its work, so this returns
        // instead of submitting a task that execute would reject.
        if (executor.isShutdown()) {
            return;
        }
        executor.execute(new Runnable() {
            public void run() {
                if (vnc != null) {
                    LOGGER.info("closeConnection start ");
                    vnc.closeConnection();
                    LOGGER.info("closeConnection start 1 " + vnc);
                    vnc.finishVnc();
                    LOGGER.info("closeConnection start 2 ");
                }
                // Cleared even when it was already null, so later callbacks and the timeout see no
                // session.
                vnc = null;
            }
        });
        // Lets the queued close, and any connect ahead of it, finish, then accepts no more tasks.
        executor.shutdown();
        // The canvas's own sending thread ends with the session.
        if (canvas != null) {
            canvas.release();
        }
    }

    /**
     * Shows the connecting label before queuing. The parameter order differs from initConnection,
     * which takes the proxy host and port first.
     */
    public void startConnection( String linkId, String proxyIP, int proxyPort, int scale, int bpp) {
        mConnectingState.setVisibility(View.VISIBLE);
        initConnection(proxyIP, proxyPort, linkId, scale, bpp, true);
    }

    private ScheduledExecutorService executor;
    private TextView mConnectingState;
    private void initConnection(final String host, final int port, final String linkID, final int scale, final int bpp, final Boolean flag) {
        // Shared by the connect task and the timeout task: whichever sets it first reports, and
        // the other returns without a word.
        final AtomicBoolean getResult = new AtomicBoolean(false);
        executor.execute(new Runnable() {
            public void run() {
                LOGGER.info("initConnection " + host + ":" + port + " ? " + linkID + " scale=" + scale + " bpp=" + bpp);
                // Blocks this executor thread until the connect attempt returns.
                final ConnectionError error = vnc.startConnect(host, port, linkID, false, scale, bpp);
                LOGGER.info("initConnection result " + error);
                // The test and the set happen under the instance lock, so the connect result and
                // the timeout cannot both report. For example, a connect that returns after 12 s
                // finds the flag already set by the timer at 10 s, and its result is dropped.
                synchronized (RemoteScreen.this) {
                    if (getResult.get()) {
                        return;
                    }
                    getResult.set(true);
                }
                mHandler.post(new Runnable() {
                    public void run() {

                        // Any error other than ALLOK keeps the label visible with the failure
                        // text. Success hides the label and starts the canvas touch-disable timer
                        // before notifying.
                        if (error != ConnectionError.ALLOK) {
                            mConnectingState.setText(R.string.connect_to_rfb_failed);
                            if (mNotify != null) {
                                mNotify.onConnectFailed(error);
                            }
                        } else {
                            mConnectingState.setVisibility(View.GONE);
                            if (canvas != null) {
                                canvas.startDisableTouchTimer();
                            }
                            if ( mNotify != null) {
                                mNotify.onConnectSuccess();
                            }
                        }
                    }
                });
            }
        });
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                synchronized (RemoteScreen.this) {
                    if (getResult.get()) {
                        return;
                    }
                    getResult.set(true);
                }
                // Copied to a local because another thread may null the field between the check
                // and the call.
                final VncBridgeJNI bridge = vnc;
                if (bridge != null) {
                    LOGGER.info("initConnection timeout ");
                    // Closes the connection from the timer thread itself, without queuing behind
                    // the connect task that is still blocked on the executor.
                    bridge.closeConnection();
                    LOGGER.info("initConnection timeout end ");
                }
                mHandler.post(new Runnable() {
                    public void run() {
                        if (mNotify != null) {
                            mNotify.onConnectFailed(ConnectionError.ConnectTimeOut);
                        }
                    }
                });
            }
        };
        LOGGER.info("initConnection post ");
        mTimer = new Timer();
        // Fires once after 10000 ms unless cancelTimmer runs first. Each call creates a new Timer
        // with its own thread.
        mTimer.schedule(task, 10000);
    }

    @Override
    public void updateRedraw() {
        LOGGER.info("updateRedraw " + canvas.getVisibility());
        // postInvalidate may be called off the main thread, so redraws requested by the bridge
        // need no handler post.
        canvas.postInvalidate();
    }

    @Override
    public void updateIniFrame(int[] data, final int offset, final int x,
                               final int y, final int width, final int height) {
        LOGGER.info("updateIniFrame " + x + " " + y + " " + width + " " + height +" date.length = " + data.length);
        // Stores a fresh ScreenData on every call. It holds the caller's array itself, so
        // getScreenData returns the latest frame.
        mScreenData = new ScreenData();
        mScreenData.data = data;
        mScreenData.offset = offset;
        mScreenData.height = height;
        mScreenData.width = width;
        mScreenData.x = x;
        mScreenData.y = y;
        // The width is passed twice, as the third and the sixth arguments.
        canvas.setFrame(data, offset, width, x, y, width, height);
    }

    public ScreenData getScreenData() {
        return mScreenData;
    }

    public void initCanvas(ScreenData data) {
        // With null data, for example before any frame has arrived, the canvas is left as it is.
        if (data != null) {
            canvas.setFrame(data.data, data.offset, data.width, data.x, data.y, data.width, data.height);
        }
    }

    @Override
    public void updateFinish() {
        finishConnection();
    }

    /**
     * Drops the bridge reference without closing it, then tells the listener on the main thread
     * that the session broke.
     */
    private void finishConnection() {
        vnc = null;
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mNotify != null) {
                    mNotify.onConnectBroken();
                }
            }
        });
    }

    public void cancelTimmer() {
        // Does nothing before the first startConnection.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void updateError() {
        // Finishes and drops the bridge but, unlike updateFinish, posts nothing to the listener.
        if (vnc != null) {
            vnc.finishVnc();
        }
        vnc = null;
    }
}
