/*
 * Gives outside code one object for querying SDK audio output, auth and connection state. instance
 * lazily creates the default RtcStatusImpl the first time it is called.
 */
package com.obvovik.open;

import com.obvovik.open.audio.RtcAudioOutputListener;
import com.obvovik.ui.RtcStatusImpl;

/**
 * @category 状态查询器, 提供给外部使用, 用于获取SDK内的状态
 */
public abstract class RtcStatusQueryer {

    public static RtcStatusQueryer INSTANCE;

    public static synchronized RtcStatusQueryer instance() {
        // Synchronized so that concurrent first calls create only one object. Because INSTANCE is
        // public, a value assigned to it beforehand is returned instead of the default.
        if (null == INSTANCE) {
            return INSTANCE = new RtcStatusImpl();
        }
        return INSTANCE;
    }

    /**
     * @category 获取SDK外部交互的AudioFocus
     */
    public abstract RtcAudioOutputListener.OutputFocus getAudioOutputFocus();

    /**
     * @category 获取SDK外部交互的输出设备
     */
    public abstract RtcAudioOutputListener.OutputDevice getAudioOutputDevice();

    /**
     * @category 获取鉴权状态
     */
    public abstract RtcAuthListener.AuthStatus getAuthStatus();

    /**
     * @category 获取连接状态
     */
    public abstract RtcConnectionListener.Status getConnectionStatus();
}
