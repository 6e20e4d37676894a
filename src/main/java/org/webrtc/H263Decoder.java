/*
 * Creates H.263 decoders by returning the handle made by the native constructor.
 */
package org.webrtc;

public class H263Decoder extends WrappedNativeVideoDecoder {

  @Override
  public long createNativeVideoDecoder() {
    return nativeCreateDecoder();
  }


  public static native boolean nativeIsSupported();

  public static native long nativeCreateDecoder();
}
