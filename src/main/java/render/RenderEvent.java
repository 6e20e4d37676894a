package render;

import com.baidu.duer.dcs.util.message.Payload;

/**
 * Posted on the event bus when a render directive (player info, audio/album list, card) arrives;
 * type tells the source (0 unless given).
 */
public class RenderEvent {
    public Payload payload;
    public String dialogId;
    /** The source of the payload, 0 unless given. */
    public int type;
    /** Same as type, under the name the audio module reads. */
    public int mode;

    public RenderEvent(Payload payload, String dialogId) {
        this(payload, dialogId, 0);
    }

    public RenderEvent(Payload payload, String dialogId, int type) {
        this.payload = payload;
        this.dialogId = dialogId;
        this.type = type;
        this.mode = type;
    }

    public Payload getPayload() {
        return payload;
    }

    public String getDialogId() {
        return dialogId;
    }
}
