package org.webrtc;

/**
 * A video decoder that lives on the native side: the Java object only hands the engine a pointer to the native
 * decoder it creates.
 */
public abstract class WrappedNativeVideoDecoder {

    public abstract long createNativeVideoDecoder();
}
