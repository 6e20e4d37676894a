package com.obvovik.media.whiteboard;

import java.util.List;
import java.util.Map;

/**
 * The whiteboard's wire messages. WhiteBoardModule sends and receives them as JSON (JsonUtil2) through the native
 * connection, each under its message type: requests carry a reqId that their response repeats, and respCode 0 is
 * success. A response that the provider reads as another message's shape extends it (the canvas switch answer is a
 * PackAsk, the canvas delete notice a DeleteMessage).
 */
public class ProtocMessage {

    /** One canvas: its creator, id, name and background (colour, picture id, picture address). */
    public static class CanvasInfo extends ProtocMessage {
        public String uid;
        public int canvasId;
        public String canvasName;
        public long canvasBgColor;
        public long canvasBgId;
        public String canvasBgUrl;
    }

    /** Joins the whiteboard session (type 1). */
    public static class JoinRequest extends ProtocMessage {
        public String uid;
        public long wbSessionId;
        public String token;
        public int type;
        public String version;
    }

    /** Leaves the session (type 105); sent by the server as well, with the reason. */
    public static class LeaveRequest extends ProtocMessage {
        public int code;
    }

    /** Answer to the join (type 2): the caller's role, the session's mode, creator, canvases and current canvas. */
    public static class ConnectResponse extends ProtocMessage {
        public int respCode;
        public int role;
        public int mode;
        public String creator;
        public int currentCanvasId;
        public Map<Integer, CanvasInfo> canvasMap;
    }

    /** Creates (type 3) or updates (type 9) a canvas. */
    public static class CanvasRequest extends ProtocMessage {
        public int reqId;
        public CanvasInfo property;
    }

    /** Answer to a canvas creation (type 4). */
    public static class CanvasNewResponse extends ProtocMessage {
        public int reqId;
        public int respCode;
        public int canvasId;
    }

    /** A canvas another member created (type 100). */
    public static class CanvasMessage extends ProtocMessage {
        public CanvasInfo property;
    }

    /** Answer to a canvas update (type 10). */
    public static class CanvasUpdateResponse extends ProtocMessage {
        public int respCode;
        public int canvasId;
    }

    /** A canvas another member updated (type 102). */
    public static class CanvasUpdateNotify extends ProtocMessage {
        public CanvasInfo property;
    }

    /** Switches the shared current canvas (type 11). */
    public static class CanvasSwitchRequest extends ProtocMessage {
        public int reqId;
        public int canvasId;
    }

    /** The canvas to show and the result of the switch. */
    public static class PackAsk extends ProtocMessage {
        public int canvasId;
        public int respCode;
    }

    /** Answer to a canvas switch (type 12). */
    public static class CanvasCreateMessage extends PackAsk {
    }

    /** A canvas that is gone. */
    public static class DeleteMessage extends ProtocMessage {
        public int canvasId;
    }

    /** A canvas another member deleted (type 103). */
    public static class CanvasDeleteNotify extends DeleteMessage {
    }

    /**
     * Content of a canvas (type 5): type 1 a batch of a line's points (completed 2 on its last batch), 2 a clear, 3 an
     * undo and 4 a redo of the lines whose ids the content lists.
     */
    public static class ContentRequest extends ProtocMessage {
        public int reqId;
        public int canvasId;
        public long contentSeq;
        public int completed;
        public String content;
        public int type;
    }

    /** Answer to a content request (type 6): the sequence number the server gave it. */
    public static class CanvasUpdateMessage extends ProtocMessage {
        public int reqId;
        public int respCode;
        public int canvasId;
        public long contentSeq;
        public int seqId;
        public int type;
        public int completed;
    }

    /** One piece of content as the server keeps it, with the member who sent it. */
    public static class ContentItem extends ProtocMessage {
        public String uid;
        public int canvasId;
        public long contentSeq;
        public int seqId;
        public int type;
        public int completed;
        public String content;
    }

    /** The content of one canvas. */
    public static class ContentBatch extends ProtocMessage {
        public List<ContentItem> items;
    }

    /** Content another member sent (type 101). */
    public static class ContentNotify extends ProtocMessage {
        public int type;
        public int canvasId;
        public List<ContentItem> items;
    }

    /** Every canvas' content (type 8), in segments; the last one is marked. */
    public static class SnapshotResponse extends ProtocMessage {
        public boolean lastSegment;
        public Map<Integer, ContentBatch> canvasMap;
    }

    /** Grants a member a role (type 13). */
    public static class RoleGrantRequest extends ProtocMessage {
        public int reqId;
        public String authorizedUid;
        public int role;
    }

    /** Answer to a role grant (type 14). */
    public static class RedoMessage extends ProtocMessage {
        public int respCode;
    }

    /** A member's new role (type 104). */
    public static class RoleChangeNotify extends ProtocMessage {
        public String authorizedUid;
        public int role;
    }

    /** Sets the session's mode (type 17). */
    public static class ModeRequest extends ProtocMessage {
        public int reqId;
        public int mode;
    }

    /** Answer to a mode change (type 18). */
    public static class ConfigResponse extends ProtocMessage {
        public int respCode;
    }

    /** The session's new mode (type 106). */
    public static class ModeNotify extends ProtocMessage {
        public int mode;
    }

    /** A business value broadcast to the session (type 19), kept by the server when coverable. */
    public static class BusinessRequest extends ProtocMessage {
        public int reqId;
        public String type;
        public String content;
        public boolean coverable;
    }

    /** Answer to a business broadcast (type 20): the sequence the server gave it. */
    public static class BusinessResponse extends ProtocMessage {
        public int reqId;
        public int respCode;
        public int seqId;
    }

    /** One business value: its key, value, whether it is kept, and its sequence. */
    public static class BusinessItem extends ProtocMessage {
        public String type;
        public String content;
        public boolean coverable;
        public int seqId;
    }

    /** Business values other members broadcast (type 107). */
    public static class BusinessBatch extends ProtocMessage {
        public List<BusinessItem> items;
    }

    /** The business values the session keeps (type 22). */
    public static class BusinessSyncResponse extends ProtocMessage {
        public int respCode;
        public List<BusinessItem> items;
    }
}
