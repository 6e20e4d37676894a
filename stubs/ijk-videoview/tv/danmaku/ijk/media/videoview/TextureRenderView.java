/* Stand-in for ijkplayer's TextureView-based render view (TextureRenderView of its video-view widget): a TextureView
 * whose surface a player draws into; it measures itself to the video's aspect (fit inside the space given, or fill
 * it, or the parent's size), turns with the video's rotation and tells its callbacks of its surface. */
package tv.danmaku.ijk.media.videoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TextureRenderView extends TextureView implements a_2, TextureView.SurfaceTextureListener {
    private final CopyOnWriteArrayList<a_3> callbacks = new CopyOnWriteArrayList<>();
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int videoRotation;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;
    private SurfaceTexture surfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;

    public TextureRenderView(Context context) {
        this(context, null);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    private final b_2 holder = new b_2() {
        @Override
        public void c(IMediaPlayer mp) {
            if (mp == null) {
                return;
            }
            mp.setSurface(surfaceTexture == null ? null : new Surface(surfaceTexture));
        }

        @Override
        public a_2 b() {
            return TextureRenderView.this;
        }
    };

    public b_2 getSurfaceHolder() {
        return holder;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public void a(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public void c(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            this.videoSarNum = videoSarNum;
            this.videoSarDen = videoSarDen;
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        videoRotation = degree;
        setRotation(degree);
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void d(a_3 callback) {
        callbacks.add(callback);
        if (surfaceTexture != null) {
            callback.b(holder, surfaceWidth, surfaceHeight);
            callback.d(holder, 0, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void f(a_3 callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0 || aspectRatio == AR_MATCH_PARENT) {
            setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec), getDefaultSize(videoHeight, heightMeasureSpec));
            return;
        }
        boolean turned = videoRotation == 90 || videoRotation == 270;
        float videoAspect;
        if (aspectRatio == AR_16_9_FIT_PARENT) {
            videoAspect = 16f / 9f;
        } else if (aspectRatio == AR_4_3_FIT_PARENT) {
            videoAspect = 4f / 3f;
        } else {
            videoAspect = (float) videoWidth / videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0) {
                videoAspect = videoAspect * videoSarNum / videoSarDen;
            }
        }
        if (turned) {
            videoAspect = 1f / videoAspect;
        }
        if (aspectRatio == AR_ASPECT_WRAP_CONTENT) {
            width = Math.min(width, turned ? videoHeight : videoWidth);
            height = Math.min(height, turned ? videoWidth : videoHeight);
        }
        if (width <= 0 || height <= 0) {
            setMeasuredDimension(width, height);
            return;
        }
        boolean wider = videoAspect > (float) width / height;
        if (wider == (aspectRatio != AR_ASPECT_FILL_PARENT)) {
            height = (int) (width / videoAspect);
        } else {
            width = (int) (height * videoAspect);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        surfaceWidth = width;
        surfaceHeight = height;
        for (a_3 callback : callbacks) {
            callback.b(holder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        surfaceWidth = width;
        surfaceHeight = height;
        for (a_3 callback : callbacks) {
            callback.d(holder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        for (a_3 callback : callbacks) {
            callback.a(holder);
        }
        surfaceTexture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        for (a_3 callback : callbacks) {
            callback.c(holder);
        }
    }
}
