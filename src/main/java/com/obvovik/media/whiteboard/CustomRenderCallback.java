/*
 * Adds clearing, timestamp and mirror-and-width state calls to CustomRender.
 */
package com.obvovik.media.whiteboard;

import com.obvovik.media.CustomRender;

public interface CustomRenderCallback extends CustomRender {
    void clear();

    void setTimestamp(Long timestamp);

    void setState(boolean mirror, int width);
}
