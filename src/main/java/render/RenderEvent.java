package render;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Posted on the event bus for every screen render directive (player info, audio or album list,
 * ...). source is the directive's dialog request id (or "" for a locally replayed payload); mode 0
 * is a directive from the voice service, 1 and 2 a player info replayed by the device link (1 also
 * replaces the playlist entry of its token).
 */
public class RenderEvent {
    public final Payload payload;
    public final String source;
    public final int mode;

    public RenderEvent(Payload payload, String source) {
        this(payload, source, 0);
    }

    public RenderEvent(Payload payload, String source, int mode) {
        this.payload = payload;
        this.source = source;
        this.mode = mode;
    }

    public Payload getPayload() {
        return payload;
    }
}
