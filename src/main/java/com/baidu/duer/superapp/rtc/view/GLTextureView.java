package com.baidu.duer.superapp.rtc.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import logging.Logger2;

/**
 * A TextureView that renders with OpenGL ES on a thread of its own, as GLSurfaceView does for a SurfaceView (a view
 * that a TextureView can be, transparent and moved like any view): the renderer is told when the surface is made and
 * sized and draws each frame; with RENDERMODE_WHEN_DIRTY a frame is drawn on requestRender, with
 * RENDERMODE_CONTINUOUSLY one after another. onPause stops drawing until onResume.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /** Told what to draw, on the render thread. */
    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    /** Makes and ends the EGL context the renderer draws in. */
    public interface ContextFactory {
        EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config);

        void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
    }

    private final Object lock = new Object();
    private Renderer renderer;
    private ContextFactory contextFactory;
    private int clientVersion = 2;
    private int[] configSpec = {8, 8, 8, 8, 16, 0};
    private int renderMode = RENDERMODE_CONTINUOUSLY;
    private RenderThread thread;
    private boolean paused;
    private boolean renderRequested = true;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean sizeChanged;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextFactory(ContextFactory factory) {
        contextFactory = factory;
    }

    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        configSpec = new int[]{red, green, blue, alpha, depth, stencil};
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int mode) {
        synchronized (lock) {
            renderMode = mode;
            lock.notifyAll();
        }
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    public void onPause() {
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    public void onResume() {
        synchronized (lock) {
            paused = false;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            surfaceWidth = width;
            surfaceHeight = height;
            sizeChanged = true;
            renderRequested = true;
        }
        if (renderer != null) {
            thread = new RenderThread(surface);
            thread.start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (lock) {
            surfaceWidth = width;
            surfaceHeight = height;
            sizeChanged = true;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        RenderThread ending = thread;
        thread = null;
        if (ending != null) {
            synchronized (lock) {
                ending.exit = true;
                lock.notifyAll();
            }
            try {
                ending.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private class RenderThread extends Thread {
        private final SurfaceTexture surfaceTexture;
        private boolean exit;
        private EGL10 egl;
        private EGLDisplay display;
        private EGLContext context;
        private EGLSurface eglSurface;

        RenderThread(SurfaceTexture surfaceTexture) {
            super("GLTextureView");
            this.surfaceTexture = surfaceTexture;
        }

        @Override
        public void run() {
            EGLConfig config = startEgl();
            if (config == null) {
                finishEgl();
                return;
            }
            GL10 gl = (GL10) context.getGL();
            renderer.onSurfaceCreated(gl, config);
            while (true) {
                int width;
                int height;
                boolean changed;
                synchronized (lock) {
                    while (!exit && (paused || (renderMode == RENDERMODE_WHEN_DIRTY && !renderRequested))) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            exit = true;
                        }
                    }
                    if (exit) {
                        break;
                    }
                    renderRequested = false;
                    width = surfaceWidth;
                    height = surfaceHeight;
                    changed = sizeChanged;
                    sizeChanged = false;
                }
                if (changed) {
                    renderer.onSurfaceChanged(gl, width, height);
                }
                renderer.onDrawFrame(gl);
                if (!egl.eglSwapBuffers(display, eglSurface)) {
                    Logger2.warn("GLTextureView swap failed: " + egl.eglGetError());
                }
            }
            finishEgl();
        }

        private EGLConfig startEgl() {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
                Logger2.warn("GLTextureView: no EGL display");
                return null;
            }
            int[] attributes = {
                    EGL10.EGL_RED_SIZE, configSpec[0], EGL10.EGL_GREEN_SIZE, configSpec[1],
                    EGL10.EGL_BLUE_SIZE, configSpec[2], EGL10.EGL_ALPHA_SIZE, configSpec[3],
                    EGL10.EGL_DEPTH_SIZE, configSpec[4], EGL10.EGL_STENCIL_SIZE, configSpec[5],
                    EGL10.EGL_RENDERABLE_TYPE, clientVersion >= 2 ? EGL_OPENGL_ES2_BIT : 1,
                    EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0) {
                Logger2.warn("GLTextureView: no EGL config");
                return null;
            }
            EGLConfig config = configs[0];
            if (contextFactory != null) {
                context = contextFactory.createContext(egl, display, config);
            } else {
                context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                        new int[]{EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE});
            }
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                context = null;
                Logger2.warn("GLTextureView: no EGL context");
                return null;
            }
            eglSurface = egl.eglCreateWindowSurface(display, config, surfaceTexture, null);
            if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE
                    || !egl.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
                Logger2.warn("GLTextureView: no EGL surface");
                return null;
            }
            return config;
        }

        private void finishEgl() {
            if (egl == null || display == null) {
                return;
            }
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                egl.eglDestroySurface(display, eglSurface);
            }
            if (context != null) {
                if (contextFactory != null) {
                    contextFactory.destroyContext(egl, display, context);
                } else {
                    egl.eglDestroyContext(display, context);
                }
            }
            egl.eglTerminate(display);
        }
    }
}
