package video.encode;

/**
 * Where an encoder's encoded frames go (a muxer or a stream); the encoders here only keep it.
 */
public interface FrameSink {
}
