/* Stand-in for the RTC engine's native OpenGL ES 2 renderer: without the native library it draws
 * nothing and reports so. */
package com.obvovik.media;

public class OpenGLES2NativeRenderer {
    private boolean inited;

    public void init() {
        inited = true;
    }

    public void uninit() {
        inited = false;
    }

    public boolean draw(String sourceId, int width, int height) {
        return false;
    }
}
