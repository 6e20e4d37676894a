/* Stand-in for the RTC engine's native custom renderer hook: asks the renderer to draw again. */
package com.obvovik.media;

public interface CustomRender {
    void requestRender(int token);
}
