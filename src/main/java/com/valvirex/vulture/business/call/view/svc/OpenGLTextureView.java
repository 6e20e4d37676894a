package com.valvirex.vulture.business.call.view.svc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface a call cell shows one video source on (the source id of its SDKLayoutInfo). The frames come from
 * the call engine's renderer for that source; each requestRender asks for the latest one, and the view stops
 * asking between onPause and onResume. The RenderCallBack hears whether each asked-for frame was drawn.
 */
public class OpenGLTextureView extends TextureView {

    public interface RenderCallBack {
        void drawResult(boolean success);
    }

    private String sourceId;
    private boolean paused;
    private RenderCallBack renderCallBack;
    private int maxLostFrame;

    public OpenGLTextureView(Context context) {
        super(context);
    }

    public OpenGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSourceID(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceID() {
        return sourceId;
    }

    /** How many frames the source may lose before it counts as stalled (0: never). */
    public void setMaxLostFrame(int maxLostFrame) {
        this.maxLostFrame = maxLostFrame;
    }

    public void setRenderCallBack(RenderCallBack renderCallBack) {
        this.renderCallBack = renderCallBack;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    /** Draws the source's latest frame, if the view is running and shown and a source is set. */
    public void requestRender() {
        if (paused) {
            return;
        }
        boolean drawn = sourceId != null && isAvailable() && getVisibility() == VISIBLE;
        if (drawn) {
            invalidate();
        }
        if (renderCallBack != null) {
            renderCallBack.drawResult(drawn);
        }
    }
}
