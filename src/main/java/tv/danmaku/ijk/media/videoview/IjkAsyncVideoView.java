/*
 * Hosts a video render surface inside a FrameLayout and drives one IMediaPlayer through the
 * MediaController.MediaPlayerControl calls. A source set through setVideoPath, setVideoURI or
 * setVideoUriAndHeaders reaches openVideo, which builds a player with createPlayer, wires the
 * internal listeners and calls prepareAsync, but only once both a URI and a surface holder exist.
 * Whichever of onPrepared or the render callback's onSurfaceCreated arrives second lets
 * handlePrepared bind the surface, apply a pending seek and start playback. currentState holds
 * what the player has reached and targetState what the caller asked for, so start, pause and
 * seekTo made too early are replayed later. When useReleaseQueue is set, replaced players wait in
 * releaseQueue until the new player renders or fails, and the internal listeners drop events from
 * any player that is not the current one.
 */
package tv.danmaku.ijk.media.videoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import playerhelper.FileDataSource;
import playerhelper.PlayerOptionHelper;
import playerhelper.VideoController;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;
import tv.danmaku.ijk.media.player.client.IjkMediaPlayerClient;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.pragma.DebugLog;
import tv.danmaku.ijk.media.videoview.services.MediaPlayerService;

/**
 * Description: 异步准备播放器
 */
public class IjkAsyncVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    public interface CardEventListener {
        void onBufferCache(int per);
    }

    /**
     * Receives every info event of the current player from internalInfoListener, and code 903 with
     * the position cast to int from progressUpdater; the boolean it returns is ignored.
     */
    public interface BleUtils {
        boolean onInfo(int i, int i1);
    }

    /**
     * Called from internalCompletionListener after both currentState and targetState have become
     * STATE_COMPLETED.
     */
    public interface TwsIconFactory {
        void onCompletion();
    }

    /**
     * Called from internalErrorListener with the player's what and extra codes, and from openVideo
     * with MEDIA_ERROR_UNKNOWN and 0 when createPlayer returns null; its answer does not change
     * what internalErrorListener returns.
     */
    public interface ErrorCallback {
        boolean onError(int i, int i1);
    }

    /**
     * Receives the current player's latest buffering percentage, which is also kept in
     * bufferPercentage for getBufferPercentage.
     */
    public interface BufferingCallback {
        void onBufferingUpdate(int per);
    }

    /**
     * Receives the width and height exactly as the player reports them, before the view compares
     * them with its stored size.
     */
    public interface Observable2 {
        void onVideoSizeChanged(int width, int height);
    }


    /**
     * Called for the current player's seek completion, before lastSeekCompleteTime is updated.
     */
    public interface AddContactCallback {
        void onSeekComplete();
    }

    /**
     * Called on each player ANR event; the player's what and extra codes are not passed on.
     */
    public interface ListUpdateEvent {
        void onAnr();
    }

    public interface Box {
        void onNetworkSpeedUpdate(int is);
    }

    /**
     * Called from handlePrepared only after both preparation and surface creation, and only while
     * currentState is still STATE_PREPARED; when handlePrepared has just called start() for a
     * pending STATE_PLAYING target, the state is already STATE_PLAYING and this callback is not
     * made.
     */
    public interface PreparedCallback {
        void onPrepared();
    }

    public interface StringCallback {
        void onString(String s);
    }

    public interface ToastUtil {
        void onMessage(int what);
    }

    public interface WakeUpChangedEvent {
        void onWakeUpChanged(int i);
    }

    public interface DeviceUnbindEvent  {
        void onEvent(int what, Object obj);
    }

    public String logTag = "IjkAsyncVideoView";

    /**
     * Render types held in renderOrder and passed to setRender.
     */
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    /**
     * Player types returned by settings.getPlayer() and passed to createPlayer; type 3 is also
     * handled by createPlayer and getPlayerName without a named constant.
     */
    public static final int PLAYER_NONE = 0;
    public static final int PLAYER_ANDROID = 1;
    public static final int PLAYER_IJK = 2;

    public Context appContext;
    public Settings settings;

    /**
     * Video size last read from the player; zero means unknown, and the render sizing steps in
     * handlePrepared and the size-change listener are skipped while either value is zero.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Sample aspect ratio as numerator and denominator, copied into each render view;
     * setRenderView applies them only when both are positive.
     */
    public int videoSarNum;
    public int videoSarDen;


    public Uri videoUri;
    public Map<String, String> headers;

    /**
     * The player that owns playback; with useReleaseQueue set, the internal listeners compare each
     * event's player against this field and ignore the others.
     */
    public IMediaPlayer mediaPlayer = null;

    /**
     * Players parked by releaseAsync, released together by releaseQueuedPlayers; null until the
     * first park and set back to null after each flush.
     */
    public ArrayList<IMediaPlayer> releaseQueue;

    /**
     * Last percentage from the current player's buffering callback; openVideo resets it to 0 for
     * each new player.
     */
    public int bufferPercentage;

    /**
     * Position in milliseconds to seek to once the player becomes playable; seekTo stores it while
     * not playable and clears it after a real seek, and zero means no pending seek.
     */
    public int seekWhenPrepared;

    /**
     * A start() during STATE_PREPARING leaves currentState alone but sets targetState to
     * STATE_PLAYING, which handlePrepared and onSurfaceChanged check before calling start().
     */
    public int currentState = STATE_IDLE;
    public int targetState = STATE_IDLE;


    public BufferingCallback bufferingUpdateListener;
    public TwsIconFactory completionListener;
    public PreparedCallback preparedListener;
    public BleUtils infoListener;
    public ErrorCallback errorListener;
    public AddContactCallback seekCompleteListener;
    public CardEventListener playingBufferCacheListener;
    public Observable2 videoSizeChangedListener;
    public IMediaPlayer.OnNativeInvokeListener nativeInvokeListener;
    public ListUpdateEvent anrListener;
    /**
     * Receives timed text from the current player; when it is null the text is dropped.
     */
    public TextView subtitleView;

    /**
     * isInPlaybackState treats STATE_PREPARED, STATE_PLAYING, STATE_PAUSED and STATE_COMPLETED as
     * playable and the other three as not.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;


    /**
     * Wall-clock milliseconds: prepareStartTime is stamped just before prepareAsync, lastSeekTime
     * when seekTo reaches the player, lastSeekCompleteTime in the seek-complete listener.
     */
    public long prepareStartTime = 0;
    public long lastPauseTime = 0;
    public long lastSeekTime = 0;

    public long lastSeekCompleteTime = 0;

    public float touchStartX = 0f;
    public float touchStartY = 0f;

    /**
     * Aspect ratio modes cycled by toggleAspectRatio and passed to renderView.setAspectRatio.
     */
    public static final int[] ASPECT_RATIOS = {0, 1, 2, 4, 5};

    /**
     * Rotation from the last MEDIA_INFO_VIDEO_ROTATION_CHANGED event, reapplied to every render
     * view that setRenderView installs later.
     */
    public int videoRotation;
    /**
     * Bound to the looper of the thread that built the view, so progressUpdater runs on that
     * thread.
     */
    public Handler handler = new Handler();

    /**
     * Read by createPlayer for the next player: 0 or 2 turns MediaCodec on, 1 leaves the choice to
     * settings.getUsingMediaCodec().
     */
    public int decodeMode = 2;
    public boolean autoRotate = false;

    public boolean audioDisabled = false;
    public boolean hlsShortCache = false;

    /**
     * Black full-size cover created only when hasMask is set; the size-change listener shows it
     * and the first rendered video frame hides it.
     */
    public ImageView maskView = null;
    public boolean hasMask = false;
    /**
     * handlePrepared acts only when both prepared and surfaceCreated are true, so onPrepared and
     * onSurfaceCreated may arrive in either order.
     */
    public boolean prepared = false;
    public boolean surfaceCreated = false;
    /**
     * True after handlePrepared selects the ijk client's video stream, false after
     * onSurfaceDestroyed deselects it.
     */
    public boolean videoTrackSelected = false;

    /**
     * Marks preparation done and records the size before handlePrepared, which does nothing
     * further until a surface also exists.
     */
    public IMediaPlayer.OnPreparedListener internalPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            prepared = true;

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            DebugLog.i(logTag, "received onPrepared in IjkplayerWrapper");
            handlePrepared(mp);
        }
    };

    public IMediaPlayer.OnVideoSizeChangedListener internalVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int i2, int i3) {
            if (videoSizeChangedListener != null) {
                videoSizeChangedListener.onVideoSizeChanged(width, height);
            }
            // A change counts only when the old and new sizes are both non-zero and differ:
            // 1280x720 to 1920x1080 counts, while the first report of 0x0 to 1280x720 does not, so
            // the mask is not shown for the initial size.
            boolean videosizeChanged = (iMediaPlayer.getVideoWidth() != videoWidth || iMediaPlayer.getVideoHeight() != videoHeight) && videoWidth != 0 && videoHeight != 0 && iMediaPlayer.getVideoWidth() != 0 && iMediaPlayer.getVideoHeight() != 0;
            videoWidth = iMediaPlayer.getVideoWidth();
            videoHeight = iMediaPlayer.getVideoHeight();
            videoSarNum = iMediaPlayer.getVideoSarNum();
            videoSarDen = iMediaPlayer.getVideoSarDen();
            // A zero width or height leaves the render view and layout untouched until a real size
            // arrives.
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    if (videosizeChanged) {
                        if (maskView != null) {
                            maskView.setVisibility(View.VISIBLE);
                        }
                    }
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                }
                // The render view has new size and ratio values, so layout runs again to remeasure
                // it.
                requestLayout();
            }
        }
    };

    public boolean looping = false;

    public boolean transparentBeforeFirstFrame = false;

    public IMediaPlayer.OnCompletionListener internalCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // Parked players can still deliver events, so only the current player's completion
            // changes the states.
            if(useReleaseQueue) {
                if(iMediaPlayer.equals(mediaPlayer) == false) {
                    return;
                }
            }
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    /**
     * Forwards to the outer native-invoke listener and returns true whether or not one is set.
     */
    public IMediaPlayer.OnNativeInvokeListener internalNativeInvokeListener = new IMediaPlayer.OnNativeInvokeListener() {
        @Override
        public boolean onNativeInvoke(int i, Bundle bundle) {
            if (nativeInvokeListener != null) {
                nativeInvokeListener.onNativeInvoke(i, bundle);
            }
            return true;
        }
    };

    public IMediaPlayer.OnAnrListener internalAnrListener = new IMediaPlayer.OnAnrListener() {
        @Override
        public void onAnr(IMediaPlayer mp, int what, int extra) {
            if (anrListener != null) {
                anrListener.onAnr();
            }
        }
    };

    public IMediaPlayer.OnErrorListener internalErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int i2) {
            // Queued players are flushed before the identity check, so an error from a parked
            // player also releases the whole queue.
            releaseQueuedPlayers();
            if(useReleaseQueue) {
                if(iMediaPlayer.equals(mediaPlayer) == false) {
                    return false;
                }
            }

            // Both states become STATE_ERROR, so isInPlaybackState turns false and later start,
            // pause and seekTo calls only record requests until openVideo builds a new player.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            /* If an error handler has been supplied, use it and finish. */
            if (errorListener != null) {
                // For the current player the method returns true whether or not errorListener
                // handles it.
                if (errorListener.onError(what, i2)) {
                    return true;
                }
            }
            return true;
        }
    };

    public IMediaPlayer.OnBufferingUpdateListener internalBufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if(useReleaseQueue) {
                if(mp.equals(mediaPlayer) == false) {
                    return;
                }
            }
            // Stored before notifying so getBufferPercentage already returns the new value inside
            // the callback.
            bufferPercentage = percent;
            if (bufferingUpdateListener != null) {
                bufferingUpdateListener.onBufferingUpdate(bufferPercentage);
            }
        }
    };

    public IMediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            if(useReleaseQueue) {
                if(iMediaPlayer.equals(mediaPlayer) == false) {
                    return;
                }
            }

            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete();
            }
            // Stamped after the outer listener returns, so inside onSeekComplete the field still
            // holds the previous completion time.
            lastSeekCompleteTime = System.currentTimeMillis();
        }
    };

    public IMediaPlayer.OnTimedTextListener internalTimedTextListener = new IMediaPlayer.OnTimedTextListener() {
        @Override
        public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
            // The subtitle text is replaced on each event; a null event or missing subtitleView
            // leaves it as it is.
            if (ijkTimedText != null && subtitleView != null) {
                subtitleView.setText(ijkTimedText.getText());
            }
        }
    };

    /**
     * While a player exists, sends code 903 with the current position to infoListener and reposts
     * itself every 300 ms; once mediaPlayer is null it does not repost, and stopPlayback removes
     * any pending post.
     */
    public Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            if (mediaPlayer != null) {
                long pos = mediaPlayer.getCurrentPosition();
                if (infoListener != null) {
                    // 903: playback progress update
                    infoListener.onInfo(903, (int) pos);
                }
                handler.postDelayed(progressUpdater, 300);
            }
        }
    };

    public IMediaPlayer.OnInfoListener internalInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Same identity filter as the other listeners; events from parked players return false
            // and reach no outer listener.
            if(useReleaseQueue) {
                if(iMediaPlayer.equals(mediaPlayer) == false) {
                    return false;
                }
            }


            // The outer listener sees every event from the current player before the local
            // handling below.
            if (infoListener != null) {
                infoListener.onInfo(what, extra);
            }

            switch (what) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    break;
                // First video frame of the new player: the mask goes away, the view turns opaque
                // again, and the parked players are released.
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    if (maskView != null) {
                        maskView.setVisibility(View.INVISIBLE);
                    }
                    setVideoViewOpaque(true);
                    releaseQueuedPlayers();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    break;
                // Audio start also flushes the queue, so a source that never reports a video frame
                // still frees the parked players.
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    releaseQueuedPlayers();
                    break;
                // Stored so a render view installed later by setRenderView gets the same rotation.
                case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                    videoRotation = extra;
                    if (renderView != null)
                        renderView.setVideoRotation(extra);
                    break;
            }
            return true;
        }
    };

    public DbManager.RenderCallback renderCallback = new DbManager.RenderCallback() {
        @Override
        public void onSurfaceDestroyed(@NonNull DbManager.RenderHolder curRenderHolder) {
            // Callbacks from a render view that has since been replaced are ignored.
            if (curRenderHolder.getRenderView() != renderView) {
                return;
            }

            surfaceCreated = false;
            DebugLog.i(logTag, "onSurfaceDestroyed");
            surfaceHolder = null;
            // The player is paused and detached, and for the ijk client its video stream is
            // deselected; handlePrepared selects the same stream index again when a new surface
            // arrives. Any exception is printed and swallowed so the rest of the callback still
            // runs.
            try {
                if (mediaPlayer != null) {
                    DebugLog.i(logTag, "onSurfaceDestroyed: pause first");
                    mediaPlayer.pause();
                    mediaPlayer.setDisplay(null);
                    if (mediaPlayer instanceof IjkMediaPlayerClient) {
                        MediaInfo mediaInfo = ((IjkMediaPlayerClient)mediaPlayer).getMediaInfo();
                        if (mediaInfo != null && mediaInfo.mMeta != null && mediaInfo.mMeta.mVideoStream != null)  {
                            int index = mediaInfo.mMeta.mVideoStream.mIndex;
                            DebugLog.i(logTag, "call deselectVideoTrack: " + index);
                            ((IjkMediaPlayerClient)mediaPlayer).deselectTrack(index);
                            videoTrackSelected = false;
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceCreated(@NonNull DbManager.RenderHolder sh, int w, int h) {
            if (sh.getRenderView() != renderView) {
                DebugLog.e(logTag, "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            DebugLog.i(logTag, "onSurfaceCreated mMediaPlayer");
            surfaceCreated = true;

            // The holder is stored before both calls: handlePrepared binds it to a player that is
            // already prepared, and openVideo returns early while surfaceHolder is null, so a URI
            // set before the surface existed is opened here.
            surfaceHolder = sh;
            handlePrepared(mediaPlayer);

            if (mediaPlayer != null) {
                DebugLog.i(logTag, "onSurfaceCreated mMediaPlayer isnot null");
            } else {
                DebugLog.i(logTag, "onSurfaceCreated mMediaPlayer is null");
                openVideo();
            }
        }

        @Override
        public void onSurfaceUpdated(@NonNull DbManager.RenderHolder holder) {

        }

        @Override
        public void onSurfaceChanged(@NonNull DbManager.RenderHolder holder, int format, int w, int h) {
            if (holder.getRenderView() != renderView) {
                return;
            }
            surfaceWidth = w;
            surfaceHeight = h;
            // Starts only when the caller wants playback and the surface fits: a render view that
            // waits for resize, with video 1280x720 and surface 1920x1080, does not start here but
            // does once the surface reports 1280x720.
            boolean isValidState =  (targetState == STATE_PLAYING);
            boolean hasValidSize = !(renderView.shouldWaitForResize() && (videoWidth != w || videoHeight != h));
            if (mediaPlayer != null && isValidState && hasValidSize) {
                // A seek stored while not playable is applied before start().
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                start();
            }
        }
    };

    /**
     * Last surface size from onSurfaceChanged, compared with the video size in handlePrepared.
     */
    public int surfaceWidth;
    public int surfaceHeight;

    /**
     * Null until onSurfaceCreated and again after onSurfaceDestroyed; openVideo refuses to run
     * while it is null.
     */
    public DbManager.RenderHolder surfaceHolder = null;
    /**
     * Index into ASPECT_RATIOS; aspectRatio always holds the entry it points to.
     */
    public int aspectRatioIndex = 0;

    public int aspectRatio = ASPECT_RATIOS[0];

    public DbManager renderView;

    /**
     * renderOrder is filled by buildRenderList; renderIndex walks it in switchRender.
     */
    public List<Integer> renderOrder = new ArrayList<>();
    public int renderIndex = 0;
    public int currentRender = RENDER_NONE;




    /**
     * A view built from code has no attributes, so it never gets a mask.
     */
    public IjkAsyncVideoView(Context context) {
        super(context);
        hasMask = false;
        initView(context);
    }

    public IjkAsyncVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // hasMask is read before initView, because initView creates the mask only when the flag is
        // already set.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IjkVideoView);
        hasMask = ta.getBoolean(R.styleable.IjkVideoView_hasMask, false);
        ta.recycle();
        initView(context);
    }

    public IjkAsyncVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IjkVideoView);
        hasMask = ta.getBoolean(R.styleable.IjkVideoView_hasMask, false);
        ta.recycle();
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IjkAsyncVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IjkVideoView);
        hasMask = ta.getBoolean(R.styleable.IjkVideoView_hasMask, false);
        ta.recycle();
        initView(context);
    }

    /**
     * Read only by openVideo, so it takes effect on the next player, not the one already playing.
     */
    public void setLoop(boolean loop) {
        this.looping = loop;
    }


    /**
     * The ratio part appears only when either value exceeds 1: (1920, 1080, 4, 3) gives "1920 x
     * 1080[4:3]" and (1280, 720, 1, 1) gives "1280 x 720".
     */
    public final String formatResolution(int tempVideoWidth, int tempVideoHeight, int tempVideoSarNum, int tempVideoSarDen) {
        StringBuilder sb = new StringBuilder();
        sb.append(tempVideoWidth).append(" x ").append(tempVideoHeight);

        if (tempVideoSarNum > 1 || tempVideoSarDen > 1) {
            sb.append("[").append(tempVideoSarNum).append(":").append(tempVideoSarDen).append("]");
        }

        return sb.toString();
    }




    /**
     * Non-positive input gives "--:--"; 3,725,000 ms is 3725 s, which yields "01:02:05", while
     * 65,000 ms yields "01:05", and from 100 hours up the hour field loses its zero padding.
     */
    public final String formatTime(long ms) {
        long second = ms / 1000L;
        long h = second / 3600L;
        long m = (second % 3600L) / 60L;
        long s = second % 60L;

        String sh = "--:--";
        if (ms > 0L) {
            if (h >= 100L) {
                sh = String.format(Locale.US, "%d:%02d:%02d", h, m, s);
            } else if (h > 0L) {
                sh = String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
            } else {
                sh = String.format(Locale.US, "%02d:%02d", m, s);
            }
        }

        return sh;
    }

    /**
     * Maps a player type to a string resource; type 3 has its own name and unknown types give the
     * N_A string.
     */
    @NonNull
    public static String getPlayerName(Context context, int playerFlagType) {
        switch (playerFlagType) {
            case PLAYER_ANDROID:
                return context.getString(R.string.VideoView_player_AndroidMediaPlayer);
            case PLAYER_IJK:
                return context.getString(R.string.VideoView_player_IjkMediaPlayer);
            case 3:
                return context.getString(R.string.VideoView_player_IjkExoMediaPlayer);
            default:
                return context.getString(R.string.N_A);
        }
    }

    /**
     * Maps a render type to a string resource, falling back to the N_A string.
     */
    @NonNull
    public static String getRenderName(Context context, int renderFlagType) {
        switch (renderFlagType) {
            case RENDER_NONE:
                return context.getString(R.string.VideoView_render_none);
            case RENDER_SURFACE_VIEW:
                return context.getString(R.string.VideoView_render_surface_view);
            case RENDER_TEXTURE_VIEW:
                return context.getString(R.string.VideoView_render_texture_view);
            default:
                return context.getString(R.string.N_A);
        }
    }

    /**
     * Maps an ITrackInfo track type to a string resource, with a fallback name for unknown types.
     */
    public final String getTrackTypeName(int trackType) {
        Context context = getContext();

        switch (trackType) {
            case ITrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                return context.getString(R.string.TrackType_audio);
            case ITrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                return context.getString(R.string.TrackType_video);
            case ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                return context.getString(R.string.TrackType_timedtext);
            case ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                return context.getString(R.string.TrackType_subtitle);
            case ITrackInfo.MEDIA_TRACK_TYPE_METADATA:
                return context.getString(R.string.TrackType_metadata);
            default:
                return context.getString(R.string.TrackType_unknown);
        }
    }

    /**
     * @param url 视频url
     */
    public void setVideoPath(String url) {
        // A null or empty url is ignored and the current source stays as it is.
        if (url != null && url.length() > 0) {
            setVideoURI(Uri.parse(url));
        }
    }

    public void setVideoURI(Uri uri) {
        setVideoUriAndHeaders(uri, null);
    }

    /**
     * 设置视频url和请求头，这一步同时会触发openVideo()
     */
    public final void setVideoUriAndHeaders(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        this.headers = headers;
        // Any seek still pending from the previous source is dropped.
        seekWhenPrepared = 0;
        // Hidden until the first video frame when transparentBeforeFirstFrame is on; the
        // rendering-start info event restores opacity.
        setVideoViewOpaque(false);
        // Returns early if no surface exists yet; onSurfaceCreated calls openVideo again later.
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Only acts when transparentBeforeFirstFrame is set, switching alpha between 0 and 1.
     */
    private void setVideoViewOpaque(boolean opaque) {
        if(transparentBeforeFirstFrame) {
            if (opaque) {
                this.setAlpha(1.0f);
            } else {
                this.setAlpha(0.0f);
            }
        }
    }

    /**
     * 切换显示比例,即屏幕铺满、适应比例
     */
    public int toggleAspectRatio() {
        // The index wraps over the five entries: at 4 it increments to 5 and the modulo returns it
        // to 0.
        aspectRatioIndex++;
        aspectRatioIndex %= ASPECT_RATIOS.length;

        aspectRatio = ASPECT_RATIOS[aspectRatioIndex];
        if (renderView != null) {
            renderView.setAspectRatio(aspectRatio);
        }
        return aspectRatio;
    }

    /**
     * 切换播放器，即系统自带播放器和ijkPlayer播放器
     */
    public int switchPlayer() {
        // The old player is released at once without queueing; openVideo then builds a new player
        // of settings.getPlayer(), and the same type is returned even when openVideo returned
        // early for lack of URI or surface.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (renderView != null) {
            renderView.getView().invalidate();
        }
        openVideo();
        return settings.getPlayer();
    }

    /**
     * 切换渲染方式，即renderView
     */
    public int switchRender() {
        // Pre-increment then wrap: with two entries, index 1 becomes 2 and wraps to 0, and
        // setRender swaps in the new view, whose surface callbacks then drive display binding.
        renderIndex = ++renderIndex % renderOrder.size();
        int renderType = renderOrder.get(renderIndex);
        setRender(renderType);
        currentRender = renderType;
        return currentRender;
    }

    public void setHudView(TableLayout tableLayout) {

    }

    /**
     * 释放播放器、释放队列中的播放器并清空监听
     */
    public void releasePlayer() {
        // The player is released now and currentState becomes STATE_IDLE while targetState is
        // kept; the queue is flushed only when useReleaseQueue is on.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }

        releaseQueuedPlayers();

        // Outer listeners are dropped, so a caller reusing the view must set them again;
        // nativeInvokeListener is not among them.
        clearListeners();
    }

    public void setReleaseAsync(boolean releaseAsync) {
    }

    public void releasePlayerAsync() {
        // Delegates to resetPlayer(false), which resets and releases the player immediately and
        // keeps targetState.
        resetPlayer(false);
    }


    /**
     * Copied from settings.getEnableBackgroundPlay() in bindPlayerService.
     */
    public boolean usesService = false;
    /**
     * When true, openVideo parks the old player through releaseAsync instead of resetting it,
     * createPlayer sets delay-release, and the internal listeners filter events by player
     * identity.
     */
    public boolean useReleaseQueue = false;
    /**
     * Does nothing unless useReleaseQueue is on; releases each non-null queued player and drops
     * the list, so releaseAsync builds a fresh one next time.
     */
    public final void releaseQueuedPlayers() {
        if(useReleaseQueue == false) {
            return;
        }
        if (releaseQueue != null && releaseQueue.size() > 0) {
            for(IMediaPlayer player : releaseQueue) {
                if(player != null) {
                    player.release();
                }
            }
            releaseQueue.clear();
            releaseQueue = null;
        }
    }

    public final void bindPlayerService() {
        // With background play enabled, the service is started and its player becomes mediaPlayer;
        // this runs from initView before any source is set.
        usesService = settings.getEnableBackgroundPlay();
        if (usesService) {
            MediaPlayerService.intentToStart(getContext());
            mediaPlayer = MediaPlayerService.getMediaPlayer();
        }
    }

    public final void attachDisplay(IMediaPlayer player, DbManager.RenderHolder holder) {
        // Without a player there is nothing to bind; a null holder detaches the display, otherwise
        // the holder binds itself to the player.
        if (player == null) {
            return;
        }
        if (holder == null) {
            player.setDisplay(null);
        } else {
            holder.bindToMediaPlayer(player);
        }
    }

    public void attachToService() {
        // Hands the current player, possibly null, to MediaPlayerService; detachFromService clears
        // it there.
        MediaPlayerService.setMediaPlayer(mediaPlayer);
    }

    public void detachFromService() {
        MediaPlayerService.setMediaPlayer(null);
    }

    public final void initView(Context context) {
        appContext = context.getApplicationContext();
        // Settings must exist before bindPlayerService and buildRenderList read it, and
        // buildRenderList adds the render view before the mask is added, so the mask, the later
        // child of this FrameLayout, is drawn on top of the video.
        settings = new Settings(appContext);
        // MediaCodec on, OpenSL ES off and media data sources on are set on every construction;
        // createPlayer and openVideo read these values.
        settings.setUsingMediaCodec(true);
        settings.setUsingOpenSLES(false);
        settings.setUsingMediaDataSource(true);

        bindPlayerService();
        buildRenderList();

        videoWidth = 0;
        videoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;

        if (hasMask) {
            maskView = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            maskView.setBackgroundColor(Color.BLACK);
            addView(maskView);
        }
    }


    public void setMuted(boolean mute) {
        // Only the existing player is changed; a player created later by openVideo is not muted by
        // this call.
        if (mediaPlayer != null) {
            if (mute) {
                this.mediaPlayer.setMute(mute);
            } else {
                this.mediaPlayer.setMute(mute);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void openVideo() {
        // Both are required, so whichever of setVideoUriAndHeaders or onSurfaceCreated comes last
        // actually opens the video.
        if (videoUri == null || surfaceHolder == null) {
            return;
        }
        // The old player is either reset and released at once, or parked in releaseQueue and
        // released when the new player starts rendering, or on an error.
        if (useReleaseQueue == false) {
            resetPlayer(false);
        } else {
            releaseAsync(false);
        }

        try {

            // A null player (type 3, or the ijk branch without a URI) is reported straight to
            // errorListener, not through internalErrorListener.
            mediaPlayer = createPlayer(settings.getPlayer());
            if (mediaPlayer == null) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                if (errorListener != null) {
                    errorListener.onError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
                return;
            }
            final Context context = getContext();

            mediaPlayer.setLooping(looping);

            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeChangedListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
            mediaPlayer.setOnTimedTextListener(internalTimedTextListener);
            mediaPlayer.setOnNativeInvokeListener(internalNativeInvokeListener);
            mediaPlayer.setOnAnrListener(internalAnrListener);
            // The new player starts with no buffering reported, so the previous source's
            // percentage does not linger.
            bufferPercentage = 0;
            String scheme = videoUri.getScheme();
            // On API 23 and above, when media data sources are enabled, a URI with no scheme or
            // the file scheme is read through FileDataSource, built from the URI string, or from
            // the URI path for the file scheme.
            // Every other URI goes through setDataSource with the request headers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && settings.getUsingMediaDataSource() &&
                    (TextUtils.isEmpty(scheme) || scheme.equalsIgnoreCase("file"))) {
                FileDataSource dataSource = new FileDataSource(new File(TextUtils.isEmpty(scheme) ? videoUri.toString() : videoUri.getPath()));
                mediaPlayer.setDataSource(dataSource);
            } else {
                mediaPlayer.setDataSource(appContext, videoUri, headers);
            }

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(false);
            // Stamped just before prepareAsync, which returns at once; onPrepared later continues
            // through handlePrepared.
            prepareStartTime = System.currentTimeMillis();
            mediaPlayer.prepareAsync();

            // The state becomes STATE_PREPARING only after prepareAsync, so a start() before
            // onPrepared records only targetState.
            currentState = STATE_PREPARING;

            attachMediaController();
        } catch (IOException ex) {
            // Setup failures go through internalErrorListener with the current player, so the
            // identity filter passes, queued players are released and errorListener is told.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            internalErrorListener.onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public final void attachMediaController() {
    }

    public final String normalizeLanguage(String language) {
        // Non-empty codes are returned unchanged.
        if (TextUtils.isEmpty(language)) {
            return "und"; // "Undetermined" (used for unknown default language)
        }
        return language;
    }

    public void applyOption(int flagType) {
        // The three option helpers pass the current player, which may be null, to
        // PlayerOptionHelper.
        PlayerOptionHelper.applyOption(mediaPlayer, flagType);
    }

    public void setPlayerFlag(int flagType) {
        PlayerOptionHelper.setPlayerFlag(mediaPlayer, flagType);
    }

    public int getOption(int flagType) {
        return PlayerOptionHelper.getOption(mediaPlayer, flagType);
    }



    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public final void handlePrepared(IMediaPlayer player) {
        // Runs from both onPrepared and onSurfaceCreated; the work below happens only on the
        // second of the two, whatever their order.
        DebugLog.i(logTag, "mPrepared: " + prepared + " mSurfaceCreated: " + surfaceCreated);
        if (player == null) {
            DebugLog.i(logTag, "mPlayer is null");
            return;
        }

        if (prepared && surfaceCreated) {
            // Binds the stored surface holder to the current player; for the ijk client the video
            // stream index from its media info is selected again, which undoes the deselect made
            // in onSurfaceDestroyed.
            attachDisplay(mediaPlayer, surfaceHolder);
            if (player instanceof IjkMediaPlayerClient) {

                MediaInfo mediaInfo = player.getMediaInfo();
                if (mediaInfo != null && mediaInfo.mMeta != null && mediaInfo.mMeta.mVideoStream != null)  {
                    int index = mediaInfo.mMeta.mVideoStream.mIndex;
                    DebugLog.i(logTag, "call selectVideoTrack: " + index);
                    ((IjkMediaPlayerClient)player).selectTrack(index);
                    videoTrackSelected = true;
                }
            }

            videoWidth = player.getVideoWidth();
            videoHeight = player.getVideoHeight();

            // Copied before seekTo clears seekWhenPrepared.
            int seek = seekWhenPrepared;
            if (seek != 0) {
                seekTo(seek);
            }

            // With a zero width or height the render view is not resized and start() is called
            // directly when targetState is STATE_PLAYING.
            if (videoWidth != 0 && videoHeight != 0) {
                if (renderView != null) {
                    renderView.setVideoSize(videoWidth, videoHeight);
                    renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
                    if (!renderView.shouldWaitForResize() || (surfaceWidth == videoWidth && surfaceHeight == videoHeight)) {
                        // We didn't actually change the size (it was already at the size
                        // we need), so we won't get a "surface changed" callback, so
                        // start the video here instead of in the callback.
                        if (targetState == STATE_PLAYING) {
                            start();
                        } else if (!isPlaying() && (seek != 0 || getCurrentPosition() > 0)) {
                        }
                    }
                }
            } else {
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
            if (currentState == STATE_PREPARED) {
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        }
    }

    public void resetPlayer(boolean resetTargetState) {
        // reset() precedes release(); targetState is cleared only when asked, and the queue is
        // flushed as well.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            if (resetTargetState) {
                targetState = STATE_IDLE;
            }
        }
        releaseQueuedPlayers();
    }

    public void clearDisplay() {
        // Detaches the surface from the current player without changing any state.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    public void resume() {
    }

    /**
     * Clears every outer listener except nativeInvokeListener, leaving the internal listeners on
     * the player untouched.
     */
    public final void clearListeners() {
        completionListener = null;
        errorListener = null;
        infoListener = null;
        preparedListener = null;
        bufferingUpdateListener = null;
        seekCompleteListener = null;
        playingBufferCacheListener = null;
        videoSizeChangedListener = null;
        anrListener = null;
    }

    public final void releaseAsync(boolean resetTargetState) {
        // An older queue is flushed first, so with the queue in use only the just-replaced player
        // waits; its surface is detached and released, and mediaPlayer is nulled so the internal
        // listeners treat its later events as foreign.
        if (mediaPlayer != null) {
            if(releaseQueue != null && releaseQueue.size() > 0) {
                releaseQueuedPlayers();
            }
            if(releaseQueue == null) {
                releaseQueue= new ArrayList<IMediaPlayer>();
            }
            IMediaPlayer oldPlayer = mediaPlayer;
            Surface surface = oldPlayer.getSurface();
            oldPlayer.setSurface(null);
            if(surface != null) {
                surface.release();
            }
            releaseQueue.add(oldPlayer);
            mediaPlayer = null;
            if (resetTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * 重新加载当前播放源，此时会重置播放器
     */
    public void reloadVideo() {
        // Opens the same URI with the same headers again; unlike setVideoUriAndHeaders it keeps
        // any pending seek.
        openVideo();
    }

    public void suspend() {
    }

    public void setRender(int render) {
        // A texture view is bound to an existing player and given its size at once; a surface view
        // waits for its surface callbacks instead.
        switch (render) {
            case RENDER_NONE:
                setRenderView(null);
                break;
            case RENDER_TEXTURE_VIEW: {
                TextureRenderView renderView = new TextureRenderView(getContext());
                if (mediaPlayer != null) {
                    renderView.getSurfaceHolder().bindToMediaPlayer(mediaPlayer);
                    renderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                    renderView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
                    renderView.setAspectRatio(aspectRatio);
                }
                setRenderView(renderView);
                break;
            }
            case RENDER_SURFACE_VIEW: {
                SurfaceRenderView renderView = new SurfaceRenderView(getContext());
                setRenderView(renderView);
                break;
            }
            default:
                String.format(Locale.getDefault(), "invalid render %d\n", render);
                break;
        }
    }

    public void setRenderView(DbManager renderView) {
        // The old view is detached from the player, unregistered and removed before the new one is
        // added, so at most one render view stays a child.
        if (this.renderView != null) {
            if (mediaPlayer != null)
                mediaPlayer.setDisplay(null);

            View renderUIView = this.renderView.getView();
            this.renderView.removeRenderCallback(renderCallback);
            this.renderView = null;
            removeView(renderUIView);
        }

        if (renderView == null)
            return;

        // renderView is assigned before the callback is registered, because every render callback
        // ignores holders whose view is not the current renderView.
        this.renderView = renderView;
        renderView.setAspectRatio(aspectRatio);
        // Only known sizes and ratios are applied, so a view added before any video arrives keeps
        // its defaults.
        if (videoWidth > 0 && videoHeight > 0)
            renderView.setVideoSize(videoWidth, videoHeight);
        if (videoSarNum > 0 && videoSarDen > 0)
            renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);

        View renderUIView = this.renderView.getView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        renderUIView.setLayoutParams(lp);
        addView(renderUIView);

        this.renderView.addRenderCallback(renderCallback);
        this.renderView.setVideoRotation(videoRotation);
    }

    public final void buildRenderList() {
        // Enabled types are added in the fixed order surface, texture, none; with none enabled the
        // texture view is used, and the entry at renderIndex is applied, which is the first one at
        // construction.
        renderOrder.clear();
        if (settings.getEnableSurfaceView()) {
            renderOrder.add(RENDER_SURFACE_VIEW);
        }
        if (settings.getEnableTextureView()) {
            renderOrder.add(RENDER_TEXTURE_VIEW);
        }
        if (settings.getEnableNoView()) {
            renderOrder.add(RENDER_NONE);
        }

        if (renderOrder.isEmpty()) {
            renderOrder.add(RENDER_TEXTURE_VIEW);
        }

        currentRender = renderOrder.get(renderIndex);
        setRender(currentRender);
    }

    public String setDecodeMode(int mode) {
        // Only 0, 1 and 2 are stored; any other mode leaves decodeMode unchanged, and the value
        // applies to the next player.
        switch (mode) {
            case 0:
            case 2:
                decodeMode = mode;
                return "ok";
            case 1:
                decodeMode = mode;
                return "ok";
            default:
                return "ok";
        }
    }

    public void setAutoRotate(boolean auto) {
        // Read by createPlayer only on the MediaCodec path, so it affects the next player.
        autoRotate = auto;
    }

    public void setVideoGravity(int gravity) {
        // Without a render view there is nothing to place; otherwise its layout params are
        // replaced with wrap_content and the given gravity.
        if (renderView == null)
            return;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                gravity);
        renderView.getView().setLayoutParams(lp);
    }

    public void setMediaController(VideoController controller) {
    }

    public void setOnPreparedListener(PreparedCallback l) {
        // Each listener setter replaces the previous listener, and null disables that
        // notification.
        preparedListener = l;
    }

    public void setOnCompletionListener(TwsIconFactory l) {
        completionListener = l;
    }

    public void setOnBufferingUpdateListener(BufferingCallback l) {
        bufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(AddContactCallback l) {
        seekCompleteListener = l;
    }

    public void setOnPlayingBufferCacheListener(CardEventListener l) {
        playingBufferCacheListener = l;
    }

    public void setOnErrorListener(ErrorCallback l) {
        errorListener = l;
    }

    public void setOnInfoListener(BleUtils l) {
        infoListener = l;
    }

    public void setOnVideoSizeChangedListener(Observable2 l) {
        videoSizeChangedListener = l;
    }

    public void setOnNativeInvokeListener(IMediaPlayer.OnNativeInvokeListener l) {
        nativeInvokeListener = l;
    }

    public void setOnAnrListener(ListUpdateEvent l) {
        anrListener = l;
    }

    /**
     * 设置videoview在播放首帧前是否为透明，默认是false，即大部分情况下播放首帧前为黑屏,
     * 如果设置为true，videoview是透明的，那么请设置renderview的容器背景为透明色，否则切台时可能会出现黑屏过渡
     */
    public void setTransparentBeforeFirstFrame(boolean enable) {
        // Enabling hides the view at once; disabling leaves the current alpha, since
        // setVideoViewOpaque then does nothing.
        this.transparentBeforeFirstFrame = enable;
        setVideoViewOpaque(false);
    }

    public void disableAudio() {
        // Both flags are read by createPlayer, so they apply only to the next ijk player.
        audioDisabled = true;
    }

    public void setHlsShortCache(boolean enable) {
        hlsShortCache = enable;
    }

    public IMediaPlayer createPlayer(int playerType) {
        IMediaPlayer mediaPlayer = null;

        // Type 3 yields null, PLAYER_ANDROID a plain Android player, and PLAYER_IJK or any unknown
        // type the ijk client, which needs a URI.
        switch (playerType) {
            case 3: {
                // no player is created for this type
            }
            break;
            case PLAYER_ANDROID: {
                AndroidMediaPlayer androidMediaPlayer = new AndroidMediaPlayer();
                mediaPlayer = androidMediaPlayer;
            }
            break;
            default:
            case PLAYER_IJK: {
                if (videoUri != null) {
                    IjkMediaPlayerClient ijkMediaPlayer = new IjkMediaPlayerClient(getContext());
                    // MediaCodec is turned on when decodeMode is 0 or 2 or the setting enables it;
                    // the rotate and resolution-change options are set only on that path.
                    if (decodeMode == 2 || decodeMode == 0 || settings.getUsingMediaCodec()) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
                        if (autoRotate) {
                            DebugLog.i(logTag, "auto_rotate to true");
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                        } else {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                        }

                        if (settings.getUsingMediaCodecHandleResolutionChange()) {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
                        } else {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
                        }
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 0);
                    }



                    if (settings.getUsingOpenSLES()) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                    }

                    String pixelFormat = settings.getPixelFormat();
                    // An empty pixel format falls back to RV32 overlay output.
                    if (TextUtils.isEmpty(pixelFormat)) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", pixelFormat);
                    }
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 10);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "skip-calc-frame-rate", 1);

                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "first-high-water-mark-ms", 200);

                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                    // Only with the release queue, where replaced players are parked instead of
                    // released at once.
                    if (useReleaseQueue) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "delay-release", 1);
                    }
                    if(hlsShortCache) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hls-short-cache", 1);
                    }
                    if(audioDisabled) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1);
                    }

                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-media-codec-after-prepared", 1);

                    mediaPlayer = ijkMediaPlayer;
                }

            }
            break;
        }

        // With the texture media player setting, any created player is wrapped in a
        // TextureMediaPlayer, and that wrapper becomes mediaPlayer.
        if (mediaPlayer != null && settings.getEnableTextureMediaPlayer()) {
            TextureMediaPlayer textureMediaPlayer = new TextureMediaPlayer(mediaPlayer);
            return textureMediaPlayer;
        } else {
            return mediaPlayer;
        }
    }


    public long getVideoCacheDuration() {
        // Needs the current player to be an IjkMediaPlayerClient; returns 0 without a player. The
        // following frame and speed getters follow the same pattern.
        long bufferLength = 0;
        if (mediaPlayer != null) {
            bufferLength = ((IjkMediaPlayerClient) mediaPlayer).getVideoCachedDuration();
        }

        return bufferLength;
    }

    public long getAudioCacheDuration() {
        long bufferLength = 0;
        if (mediaPlayer != null) {
            bufferLength = ((IjkMediaPlayerClient) mediaPlayer).getAudioCachedDuration();
        }

        return bufferLength;
    }

    public long getDropFrameCount() {
        long count = 0;
        if (mediaPlayer != null && (mediaPlayer instanceof IjkMediaPlayer)) {
            count = ((IjkMediaPlayerClient)mediaPlayer).getDropFrameCount();
        }
        return count;
    }

    public long getVideoFrameCount() {
        long count = 0;
        if (mediaPlayer != null) {
            count = ((IjkMediaPlayerClient)mediaPlayer).getVideoFrameCount();
        }
        return count;
    }

    public long getAudioFrameCount() {
        long count = 0;
        if (mediaPlayer != null) {
            count = ((IjkMediaPlayerClient)mediaPlayer).getAudioFrameCount();
        }
        return count;
    }

    public long getTcpSpeed() {
        long tcpSpeed = 0;
        if (mediaPlayer != null) {
            tcpSpeed = ((IjkMediaPlayerClient)mediaPlayer).getTcpSpeed();
        }

        return tcpSpeed;
    }


    public String getLastErrorMsg() {
        // Null without a player; otherwise the player's own last error text.
        return (mediaPlayer != null) ? mediaPlayer.getLastErrorMsg() : null;
    }

    public View getRenderView() {
        return (renderView != null) ? renderView.getView() : null;
    }

    public IMediaPlayer getCurrentMediaPlayer() {
        return mediaPlayer;
    }

    public int getCurrentState() {
        return currentState;
    }

    public ITrackInfo[] getTrackInfo() {
        // Null without a player; otherwise the player's track list.
        if (mediaPlayer == null)
            return null;

        return mediaPlayer.getTrackInfo();
    }

    public String getCurrentPlayingUrl() {
        return (videoUri != null) ? videoUri.toString() : null;
    }

    public boolean isUsingService() {
        return usesService;
    }



    /*
     * BEGIN APIs accessible by the MediaController (MediaPlayerControl)
     * MediaPlayerControl is the interface of MediaController
     */

    @Override
    public void start() {
        // Starts only when playable; targetState is recorded either way, so handlePrepared or
        // onSurfaceChanged start later.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }


    @Override
    public void pause() {
        // The state changes only when the player is actually playing; targetState is recorded
        // either way, so a later prepare does not start playback.
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                currentState = STATE_PAUSED;
            }
        }
        targetState = STATE_PAUSED;
    }

    public void stopPlayback() {
        // Stops, cancels pending progress posts and releases, setting both states to STATE_IDLE;
        // the release queue is left as it is.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            handler.removeCallbacks(progressUpdater);
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    @Override
    public int getDuration() {
        // Seconds, or -1 when not playable, with Long.MAX_VALUE mapped to Integer.MAX_VALUE; the
        // long is cast to int before dividing, so 125,400 ms gives 125.
        if (isInPlaybackState()) {
            if (mediaPlayer.getDuration() == Long.MAX_VALUE) {
                return Integer.MAX_VALUE;
            } else {
                return (int) mediaPlayer.getDuration() / 1000;
            }
        }

        return -1;
    }

    /**
     * 获取时长，忽略当前播放状态；也可能返回负数
     */
    public int getDurationIgnorPlaybackState() {
        // Milliseconds cast to int whatever the state, 0 without a player, and Integer.MAX_VALUE
        // for Long.MAX_VALUE.
        int duration = 0;
        if(mediaPlayer != null) {
            if (mediaPlayer.getDuration() == Long.MAX_VALUE) {
                duration = Integer.MAX_VALUE;
            } else {
                duration = (int) mediaPlayer.getDuration();
            }
        }
        return duration;
    }

    public int getDurationInMsec() {
        // Milliseconds, or -1 when not playable, with the same Long.MAX_VALUE mapping.
        if (isInPlaybackState()) {
            if (mediaPlayer.getDuration() == Long.MAX_VALUE) {
                return Integer.MAX_VALUE;
            } else {
                return (int) mediaPlayer.getDuration();
            }
        }

        return -1;
    }

    @Override
    public int getCurrentPosition() {
        // Whole seconds, or 0 when not playable: 61,999 ms gives 61.
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition() / 1000;
        }

        return 0;
    }

    public int getCurrentPositionInMsec() {
        // Milliseconds, or 0 when not playable.
        if (isInPlaybackState()) {
            return (int) (mediaPlayer.getCurrentPosition());
        }

        return 0;
    }

    @Override
    public void seekTo(int msec) {
        // While not playable, e.g. seekTo(30000) during preparation, the position is stored and
        // applied later by handlePrepared or onSurfaceChanged.
        if (isInPlaybackState()) {
            lastSeekTime = System.currentTimeMillis();
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // 0 without a player; otherwise the last percentage from the current player.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    public final boolean isInPlaybackState() {
        // A player must exist and have passed preparation without error.
        return mediaPlayer != null &&
                currentState != STATE_ERROR &&
                currentState != STATE_IDLE &&
                currentState != STATE_PREPARING;
    }

    /**
     * Capability answers come from the three public flags, which default to true.
     */
    @Override
    public boolean canPause() {
        return pauseAllowed;
    }

    @Override
    public boolean canSeekBackward() {
        return seekBackAllowed;
    }

    @Override
    public boolean canSeekForward() {
        return seekForwardAllowed;
    }

    /*
     * END APIs accessible by the MediaController (MediaPlayerControl)
     */

    public boolean pauseAllowed = true;
    public boolean seekBackAllowed = true;
    public boolean seekForwardAllowed = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
