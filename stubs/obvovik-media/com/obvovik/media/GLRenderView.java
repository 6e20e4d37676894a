/* Stand-in for the RTC engine's GL render view (a GLSurfaceView variant): keeps the renderer and
 * its settings; no GL thread runs here. */
package com.obvovik.media;

import android.content.Context;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderView extends SurfaceView {

    public interface EglContextFactory {
        EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

        void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
    }

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        boolean onDrawFrame(GL10 gl);

        void onSurfaceDestroyed();
    }

    private EglContextFactory contextFactory;
    private Renderer renderer;
    private int clientVersion;
    private int renderMode;
    private boolean paused;

    public GLRenderView(Context context) {
        super(context);
    }

    public void setEGLContextFactory(EglContextFactory factory) {
        contextFactory = factory;
    }

    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    public void setRenderer(Renderer r) {
        renderer = r;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void requestRender() {
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
