/* Stand-in for ijkplayer's video render view interface (IRenderView of its video-view widget, here under the minified
 * names tv.danmaku.ijk.media.videoview.a_2, a_3 and b_2): a view that shows a player's video, sized to the video's
 * size, sample aspect ratio and rotation, telling its callbacks when its surface comes, changes and goes. */
package tv.danmaku.ijk.media.videoview;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface a_2 {
    int AR_ASPECT_FIT_PARENT = 0;
    int AR_ASPECT_FILL_PARENT = 1;
    int AR_ASPECT_WRAP_CONTENT = 2;
    int AR_MATCH_PARENT = 3;
    int AR_16_9_FIT_PARENT = 4;
    int AR_4_3_FIT_PARENT = 5;

    View getView();

    /** Whether the player should wait for the view to take the video's size before it starts (shouldWaitForResize). */
    boolean b();

    /** The video's size in pixels (setVideoSize). */
    void a(int videoWidth, int videoHeight);

    /** The video's sample aspect ratio (setVideoSampleAspectRatio). */
    void c(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    /** Adds a surface callback (addRenderCallback); one added while the surface stands is told of it at once. */
    void d(a_3 callback);

    /** Removes a surface callback (removeRenderCallback). */
    void f(a_3 callback);

    /** The view's surface, which a player draws into (ISurfaceHolder). */
    interface b_2 {
        /** Gives the player this surface to draw into (bindToMediaPlayer). */
        void c(IMediaPlayer mp);

        /** The render view the surface belongs to (getRenderView). */
        a_2 b();
    }

    /** Told of the render view's surface (IRenderCallback). */
    interface a_3 {
        /** The surface is ready (onSurfaceCreated), at the view's size. */
        void b(b_2 holder, int width, int height);

        /** The surface's size changed (onSurfaceChanged). */
        void d(b_2 holder, int format, int width, int height);

        /** A new frame was drawn on the surface. */
        void c(b_2 holder);

        /** The surface is gone (onSurfaceDestroyed). */
        void a(b_2 holder);
    }
}
