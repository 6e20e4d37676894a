/*
 * Plays a frame-by-frame animation from a list of drawable resource ids that are read from another
 * package's resources. On each draw callback, FrameRenderer takes the next id, decodes it into a
 * reused bitmap and uploads it as a GL texture. It then draws that texture on a quad scaled to the
 * bitmap's size, optionally spinning it about the screen axis. The setters and the render thread
 * share the frame list, indexes, texture cache and bitmap, all guarded by one reentrant lock.
 * setViewSize must run before the first frame is decoded because it allocates the bitmap that
 * decoding reuses.
 */
package com.baidu.duer.superapp.rtc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.obvovik.call.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import logging.Logger2;

/**
 * 基于{@link GLTextureView}实现的动画播放View，其表现形式为一组转台图片播放
 */
public class OpenGLTextureAnimationView extends GLTextureView {

    /**
     * Reentrant because onDrawFrame holds it while calling getCurrentFrameResource, which locks it
     * again on the same thread.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public List<Integer> frameResources; // 帧列表
    public FrameRenderer renderer; // 播放渲染

    public Bitmap bitmap; // 纹理绘制的Bitmap

    /**
     * Texture reused for every frame whose id is not a key of textureCache; that frame is
     * re-decoded and re-uploaded on each draw, and zero means not yet created.
     */
    public int sharedTexture; // 共享纹理
    public int bitmapWidth; // 动画Bitmap的宽度
    public int bitmapHeight; // 动画Bitmap的高度

    /**
     * A key marks a frame that gets its own texture; a null value means it has not been uploaded
     * yet. While the map is empty, every frame goes through sharedTexture.
     */
    public HashMap<Integer, Integer> textureCache;
    /**
     * Texture names that obtainTexture hands out again before it creates new ones.
     */
    public ArrayList<Integer> freeTextures;

    public volatile int loopStart; // 播放集合中开始播放的位置
    /**
     * Index of the next frame to draw, because getCurrentFrameResource advances it right after
     * reading.
     */
    public volatile int frameIndex; // 播放集合中的当前帧位置

    /** 当前View的宽度 */
    public int viewWidth = 640;
    /** 当前View的高度 **/
    public int viewHeight = 400;

    /**
     * When true, onDrawFrame returns before clearing or drawing anything.
     */
    public volatile boolean released = false; // 是否已经回收Textures
    /** 帧动画角度控制步长 */
    public int rotateStep;
    /** 帧动画角度 */
    public int rotateAngle;
    /** 无效的资源ID */
    public static final int INVALID_RESOURCE = -1;

    /**
     * 设置帧动画旋转步长
     *
     * @param step 一次旋转的角度
     */
    public void setRatoteAngleStep(int step) {
        // Besides setting the step, this sends playback back to the first frame when the list
        // wraps. A step of -1 switches rotation off and leaves the last rotation matrix in place.
        try {
            lock.lock();
            rotateStep = step;
            loopStart = 0;
        } finally {
            lock.unlock();
        }
    }

    public static final int DEFAULT_WIDTH = 640;
    public static final int DEFAULT_HEIGHT = 400;
    /**
     * Static, so one package context is shared by every instance. If it stays null, decodeFrame
     * returns null and nothing is ever drawn.
     */
    public static Context appContext;

    public OpenGLTextureAnimationView(Context context) {
        super(context);
        init(context, null);
    }

    public OpenGLTextureAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressLint("UseSparseArrays")
    public final void init(Context context, AttributeSet attrs) {
        // The styled attributes are obtained and recycled at once, and no value is read from them.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OpenGLTextureAnimationView);
            typedArray.recycle();
        }

        frameResources = new ArrayList<>();
        loopStart = 0;
        frameIndex = 0;

        setEGLContextFactory(new EglContextFactory());
        setEGLContextClientVersion(2);
        // An 8-bit alpha channel, together with setOpaque(false) and the transparent clear colour,
        // lets the view show through where nothing is drawn.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        renderer = new FrameRenderer();
        setRenderer(renderer);
        setRenderMode(0);

        setOpaque(false);

        try {
            // Created only once. After a failure it is left null, so the next instance tries
            // again.
            if (appContext == null) {
                appContext = context.createPackageContext("vulture.app.resource", Context.CONTEXT_IGNORE_SECURITY);
            }
        } catch (Exception x) {
            Logger2.error(x, "get exception here");
            appContext = null;
        }
        textureCache = new HashMap<>();

        sharedTexture = 0;
        freeTextures = new ArrayList<>();
        rotateAngle = 0;
        // -1 means no rotation; see onDrawFrame.
        rotateStep = -1;
    }

    /**
     * 为播放集合中添加资源ID
     *
     * @param frameResource 图片ID
     */
    public void addFrame(int frameResource) {
        try {
            lock.lock();
            frameResources.add(frameResource);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 释放指定的OpenGL纹理
     *
     * @param tex 纹理ID
     */
    public final void recycleTexture(int tex) {
        // Zero is ignored. A name that GL still reports as a texture goes back to the free list
        // for reuse, and any other nonzero id is passed to glDeleteTextures.
        if (tex != 0) {
            if (GLES20.glIsTexture(tex)) {
                freeTextures.add(tex);
            } else {
                GLES20.glDeleteTextures(1, new int[]{tex}, 0);
            }
        }
    }

    public final void prepareBitmap(int resId, BitmapFactory.Options options) {
        // Reads only the image size. If it differs from the current bitmap's size, a new bitmap of
        // that size replaces it and the quad is rescaled to it. For this to work, bitmap must
        // already be non-null.
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        BitmapFactory.decodeResource(appContext.getResources(), resId, options);
        if (options.outWidth != bitmap.getWidth() || options.outHeight != bitmap.getHeight()) {
            bitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            renderer.updateVertexBuffer(bitmapWidth, bitmapHeight);
        }
    }

    /**
     * Returns the decoded frame, or the current bitmap when decoding yields null. It returns null
     * when the decode throws or when appContext is missing.
     */
    public final Bitmap decodeFrame(int resId) {
        if (appContext != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            prepareBitmap(resId, options);

            TypedValue typedValue = new TypedValue();
            appContext.getResources().getValue(resId, typedValue, true);
            options = new BitmapFactory.Options();
            // Decoding into the existing bitmap avoids allocating memory per frame. prepareBitmap
            // has already made its size match the image, as reuse with inBitmap requires.
            options.inBitmap = bitmap;
            options.inMutable = true;
            options.inSampleSize = 1;
            options.inScaled = false;
            // The target density is set to the resource's own density, and inScaled is false, so
            // the image keeps its pixel size.
            options.inTargetDensity = typedValue.density;
            Bitmap frame = bitmap;
            try {
                Bitmap bitmap2 = BitmapFactory.decodeResource(appContext.getResources(), resId, options);
                if (bitmap2 != null) {
                    frame = bitmap2;
                }
            } catch (Exception ex) {
                Logger2.error(ex, "get exception here");
                frame = null;
            }
            return frame;
        } else {
            return null;
        }
    }

    /**
     * 释放纹理资源，并暂停渲染
     */
    public void release() {
        // Marks the view released first, so a draw running after the lock is freed does nothing.
        lock.lock();
        try {
            released = true;
            recycleTexture(sharedTexture);
            sharedTexture = 0;

            // Every texture is handed to recycleTexture, but the free list is emptied at the end
            // of this method.
            for (Integer texId : textureCache.values()) {
                if (texId != null) {
                    recycleTexture(texId);
                }
            }
            textureCache.clear();

            // The cache is rebuilt with null entries for the looping frames, from loopStart to the
            // end. Those frames then get their own textures once drawing resumes, while the frames
            // before loopStart keep sharing sharedTexture. For example, with 5 frames and
            // loopStart 2, frames 2, 3 and 4 are cached.
            for (int i = loopStart; i < frameResources.size(); i++) {
                textureCache.put(frameResources.get(i), null);
            }
            freeTextures.clear();
        } finally {
            lock.unlock();
        }
        // Called after the lock is released so that pausing does not run while the lock is held.
        onPause();
    }

    /**
     * 重置纹理缓存
     */
    public void resetTextureCache() {
        lock.lock();
        try {
            // Only Java collections are touched here; the texture names are moved to the free list
            // for obtainTexture to reuse on the render thread.
            for (Integer texId : textureCache.values()) {
                if (texId != null) {
                    freeTextures.add(texId);
                }
            }
            textureCache.clear();

            for (int i = loopStart; i < frameResources.size(); i++) {
                textureCache.put(frameResources.get(i), null);
            }

        } finally {
            lock.unlock();
        }
    }

    /**
     * 清理所有纹理资源
     */
    public final void clearTextureCache() {
        // Emptying the cache means later frames all go through sharedTexture until release or
        // resetTextureCache adds keys again.
        recycleTexture(sharedTexture);
        sharedTexture = 0;

        for (Integer texId : textureCache.values()) {
            if (texId != null) {
                recycleTexture(texId);
            }
        }
        textureCache.clear();
    }

    /**
     * 重置帧动画、播放集合、纹理状态
     */
    public void reset() {
        lock.lock();
        try {
            frameResources.clear();
            frameIndex = 0;
            loopStart = 0;
            clearTextureCache();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 重置释放纹理标志位，并恢复渲染
     */
    public void resume() {
        lock.lock();
        try {
            // Cleared before onResume so that the first draw after resuming is not skipped.
            released = false;
        } finally {
            lock.unlock();
        }
        onResume();
    }

    /**
     * 设置当前View的宽度和高度
     *
     * @param width Width
     * @param height Height
     */
    public void setViewSize(int width, int height) {
        lock.lock();
        try {
            viewWidth = width;
            viewHeight = height;

            int desiredWidth = viewWidth;
            int desiredHeight = viewHeight;

            // A bitmap of view size and a full-screen quad are set here; the scale is 1 because
            // bitmap size equals view size. prepareBitmap replaces both once a frame of another
            // size is decoded.
            bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
            renderer.updateVertexBuffer(viewWidth, viewHeight);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 返回当前帧动画播放到列表中哪一帧的位置
     *
     * @return 帧位置
     */
    public int getCurFrame() {
        lock.lock();
        try {
            return frameIndex;
        } finally {
            lock.unlock();
        }
    }

    /**
     * 设置帧动画播放队列
     *
     * @param frames 帧动画的ID集合
     */
    public void setFrames(ArrayList<Integer> frames) {
        lock.lock();
        try {
            // A shallow copy, so the caller's later changes to its list are not seen. frameIndex
            // is kept, and if it is now past the end, getCurrentFrameResource brings it back to
            // loopStart.
            frameResources = (List<Integer>) frames.clone();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 设置播放集合中帧动画从哪一个开始播放
     *
     * @param start 帧位置
     */
    public void setLoopStart(int start) {
        try {
            lock.lock();
            // Checked against the list as it is now, so set the frames before the loop start; any
            // index out of range falls back to 0.
            if (start >= 0 && start < frameResources.size()) {
                loopStart = start;
            } else {
                loopStart = 0;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns the id at frameIndex and then advances the index, wrapping to loopStart. For
     * example, 5 frames with loopStart 2 play 0,1,2,3,4,2,3,4 and so on. It returns -1 for an
     * empty list. If the index is out of range, for example 7 with 3 frames, the lookup fails
     * silently and returns -1, and the index then resets to loopStart.
     */
    private int getCurrentFrameResource() {
        int currentFrame = -1;
        lock.lock();
        try {
            int size = frameResources.size();
            if (size > 0) {
                try {
                    currentFrame = frameResources.get(frameIndex);
                } catch (Exception ex) {

                }
                ++frameIndex;
                if (frameIndex >= frameResources.size()) {
                    frameIndex = loopStart;
                }

            }
        } finally {
            lock.unlock();
        }
        return currentFrame;
    }

    public class FrameRenderer implements GLTextureView.Renderer {
        /**
         * Five floats per vertex, which gives a 20-byte stride. The texture v coordinate is 0 at
         * the top, so the bitmap's first row is drawn at the top of the quad.
         */
        public float[] vertexCoords = new float[] {
            // Format: [x, y, z, u, v]
            -1, 1, 0, 0, 0, // vertex 0
            -1, -1, 0, 0, 1, // vertex 1
            1, -1, 0, 1, 1, // vertex 2
            1, 1, 0, 1, 0 // vertex 3
        };
        /**
         * Two triangles, 0-1-2 and 2-3-0, that share the diagonal from vertex 0 to vertex 2.
         */
        public short[] indices = new short[] {
            0, 1, 2, 2, 3, 0
        };

        public FloatBuffer vertexBuffer;
        public ShortBuffer indexBuffer;

        public int program;
        public int positionHandle;
        public int texCoordHandle;
        public int samplerHandle;

        public int rotationHandle;
        // 乘法矩阵
        // 最终的合成矩阵:最终的合成矩阵(单位矩阵、旋转、翻转、缩放)
        // 这里仅有旋转矩阵因子，所以这里简化 最终的合成矩阵 =
        // 单位矩阵*一系列变换因子矩阵(比如说：旋转矩阵因子)
        public float[] rotationMatrix = new float[16];
        /**
         * Direct buffer in native byte order that holds the 16 matrix floats passed to
         * glUniformMatrix4fv.
         */
        public FloatBuffer matrixBuffer;

        public final int createTexture() {
            int[] texture = new int[1];

            GLES20.glGenTextures(1, texture, 0);
            if (texture[0] == 0) {
                throw new RuntimeException("Error loading texture.");
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            // Clamp-to-edge wrapping with no mipmaps lets OpenGL ES 2.0 sample textures whose
            // sizes are not powers of two.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

            return texture[0];
        }

        /**
         * Both branches leave the returned texture bound, because createTexture binds its new
         * texture. loadFrameTexture relies on this before calling texImage2D.
         */
        public final int obtainTexture(int frameResource) {
            int texId;
            if (freeTextures.isEmpty()) {
                texId = createTexture();
            } else {
                texId = freeTextures.get(0);
                freeTextures.remove(0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
            }
            return texId;
        }

        public void initProgram() {
            // Vertex Shader
            StringBuilder vertexShaderCode = new StringBuilder();
            vertexShaderCode
                    .append("uniform mat4 u_MVPMatrix; \n")
                    .append(" attribute vec4 a_position; \n")
                    .append(" attribute vec2 a_texCoord;\n")
                    .append(" uniform mat4 uRotation;")
                    .append("varying vec2 v_texCoord; \n")
                    .append(" void main()\n {\n")
                    .append(" gl_Position = uRotation * a_position;\n")
                    .append("v_texCoord = a_texCoord;\n }");
            // Fragment Shader
            StringBuilder fragmentShaderCode = new StringBuilder();
            fragmentShaderCode
                    .append("precision lowp float;\n")
                    .append("varying vec2 v_texCoord;\n")
                    .append("uniform sampler2D u_samplerTexture;\n")
                    .append("void main()\n")
                    .append("{\n")
                    .append("gl_FragColor = texture2D(u_samplerTexture, v_texCoord);\n")
                    .append("}\n ");
            program = createProgram(vertexShaderCode.toString(), fragmentShaderCode.toString());
            positionHandle = GLES20.glGetAttribLocation(program, "a_position");
            texCoordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
            samplerHandle = GLES20.glGetUniformLocation(program, "u_samplerTexture");
            rotationHandle = GLES20.glGetUniformLocation(program, "uRotation");
            // The program and both attribute arrays are set once and stay active for all later
            // draws. Sampler unit 0 matches the glActiveTexture(GL_TEXTURE0) call in
            // onSurfaceCreated.
            GLES20.glUseProgram(program);
            GLES20.glEnableVertexAttribArray(positionHandle);
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glUniform1i(samplerHandle, 0);
        }

        public final int createProgram(String vertexSource, String fragmentSource) {
            int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
            int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);

            int programHandle = GLES20.glCreateProgram();
            if (programHandle == 0) {
                throw new RuntimeException("Error create program.");
            }

            GLES20.glAttachShader(programHandle, vertexShader);
            GLES20.glAttachShader(programHandle, fragmentShader);
            GLES20.glLinkProgram(programHandle);

            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] == 0) {
                String log = GLES20.glGetProgramInfoLog(programHandle);
                GLES20.glDeleteProgram(programHandle);
                throw new RuntimeException(
                        "Error linking program: " + log);
            }

            // After linking, the shaders are no longer needed. GL defers deleting them while they
            // are still attached to the program.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);

            return programHandle;
        }

        public final int compileShader(int type, String shaderCode) {
            int shaderHandle = GLES20.glCreateShader(type);
            if (shaderHandle == 0) {
                throw new RuntimeException("Error create shader.");
            }

            int[] compileStatus = new int[1];
            GLES20.glShaderSource(shaderHandle, shaderCode);
            GLES20.glCompileShader(shaderHandle);
            GLES20.glGetShaderiv(shaderHandle, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            if (compileStatus[0] == 0) {
                String log = GLES20.glGetShaderInfoLog(shaderHandle);
                GLES20.glDeleteShader(shaderHandle);
                throw new RuntimeException(
                        "Error compile shader: " + log);
            }

            return shaderHandle;
        }

        public void initBuffers() {
            // 顶点坐标
            vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            // position(0) rewinds the buffer after put so GL reads from the first vertex.
            vertexBuffer.put(vertexCoords).position(0);

            indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder())
                    .asShortBuffer();
            indexBuffer.put(indices).position(0);

            // 纹理矩阵初始化为单位矩阵
            // 单位矩阵：主对角线元素都为1，其余都为0，表示恒等变换(不发生变换)
            Matrix.setIdentityM(rotationMatrix, 0);

            // matrixBuffer初始化并将单位矩阵加入其中
            matrixBuffer = ByteBuffer.allocateDirect(rotationMatrix.length * 4).order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            matrixBuffer.put(rotationMatrix).position(0);
        }

        /**
         * The scale is image size over view size in clip space. For example, a 320x200 frame in a
         * 640x400 view gives 0.5 and 0.5, a centred quad spanning half the view at the image's
         * pixel size. A zero view dimension gives an infinite scale.
         */
        public void updateVertexBuffer(int bitmapWidth, int bitmapHeight) {
            float widthScale = (float)bitmapWidth / viewWidth;
            float heightScale = (float)bitmapHeight / viewHeight;
            vertexCoords = new float[] {
                // Format: [x, y, z, u, v]
                -widthScale, heightScale, 0, 0, 0, // vertex 0
                -widthScale, -heightScale, 0, 0, 1, // vertex 1
                widthScale, -heightScale, 0, 1, 1, // vertex 2
                widthScale, heightScale, 0, 1, 0 // vertex 3
            };
            vertexBuffer =
                    ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder())
                            .asFloatBuffer();
            vertexBuffer.put(vertexCoords).position(0);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glEnable(GLES20.GL_TEXTURE_2D);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

            // Buffers and program are rebuilt on each new surface because the GL objects of an
            // earlier context cannot be used in the new one.
            initBuffers();
            initProgram();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        /**
         * Chooses between three cases. A cached frame with a texture is simply bound. A cached
         * frame without one is decoded into a new or reused texture and stored. Any other frame is
         * decoded into sharedTexture every time. If decoding fails, the cached case returns 0 and
         * stores nothing, so it retries on the next draw.
         */
        public final int loadFrameTexture(int frame) {
            int texId = 0;
            if (textureCache.containsKey(frame)) {
                if (textureCache.get(frame) == null) {
                    Bitmap bm = decodeFrame(frame);
                    if (bm != null) {
                        texId = obtainTexture(frame);
                        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bm, 0);
                        textureCache.put(frame, texId);
                    }
                } else {
                    texId = textureCache.get(frame);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
                }
            } else {
                if (sharedTexture == 0) {
                    sharedTexture = obtainTexture(frame);
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sharedTexture);
                Bitmap bm = decodeFrame(frame);

                if (bm != null) {
                    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bm, 0);
                }
                texId = sharedTexture;
            }
            return texId;
        }

        @Override
        public void onDrawFrame(GL10 gl) {

            lock.lock();
            try {
                if (released) {
                    return;
                }
                // The clear colour is transparent black with alpha 0, so cleared areas stay
                // see-through.
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                // 当前需要加载的资源
                int currentResource = getCurrentFrameResource();
                // Drawing is skipped for an empty list, for a failed lookup (-1) and when the
                // resource package is missing.
                if (currentResource >= 0 && appContext != null) {
                    loadFrameTexture(currentResource);

                    // 描绘顶点坐标
                    vertexBuffer.position(0);
                    GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);

                    // 描绘纹理坐标
                    vertexBuffer.position(3);
                    // Starting at float 3 of the same interleaved buffer picks out u and v, and
                    // the same 20-byte stride steps to the next vertex.
                    GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

                    // 是否进行旋转
                    if (-1 != rotateStep) {
                        // The angle grows by the step and wraps at 360; for example, a step of 10
                        // gives 10, 20 … 350, 0. It is negated for rotateM about the z axis, so a
                        // positive step turns the image clockwise.
                        rotateAngle += rotateStep;
                        rotateAngle %= 360;

                        // 恢复成单位矩阵
                        android.opengl.Matrix.setIdentityM(rotationMatrix, 0);
                        // 调用该方法设置matrix的变换
                        android.opengl.Matrix.rotateM(rotationMatrix, 0, -rotateAngle, 0, 0, 1);

                        // 将该matrix用矩阵缓冲区的方式存储
                        matrixBuffer.put(rotationMatrix).position(0);
                    }

                    // 传入顶点着色器
                    GLES20.glUniformMatrix4fv(rotationHandle, 1, false, matrixBuffer);
                    // 绘制2个三角形
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
                            indexBuffer);
                }
            } finally {
                // Held for the whole draw, so setters block until the frame is finished.
                lock.unlock();
            }
        }

    }

    /**
     * Creates the EGL context with an attribute list that pairs CONTEXT_CLIENT_VERSION with 2 and
     * ends with EGL_NONE. This matches the OpenGL ES 2.0 calls the renderer makes.
     */
    public static class EglContextFactory implements ContextFactory {
        public static int CONTEXT_CLIENT_VERSION = 0x3098;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attributeList = {CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};

            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributeList);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }
}
