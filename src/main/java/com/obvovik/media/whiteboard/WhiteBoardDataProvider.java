/*
 * Keeps the client-side model of a shared whiteboard: the known canvases, the strokes and undo
 * stack of each canvas, and a queue of points that a renderer drains through pollPendingSegment.
 * Local actions arrive as Message objects in handleMessage, pass a permission check built from the
 * role and mode in the stored connect response, and go out through the service as numbered
 * requests. Server replies and notifications arrive in onMessage, update the same maps and report
 * to the listener. drawHistory, pendingSegments and canvasStates are shared with the render side
 * under lock, while dirty and fullRedraw tell the renderer what to repaint. Until a connect
 * response (type 2) has arrived, isOperationBlockedLogged rejects every checked operation.
 */
package com.obvovik.media.whiteboard;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.obvovik.media.CustomRender;
import com.obvovik.media.log.WhiteBoardLoggerFactory;
import com.obvovik.open.whiteboard.RtcWhiteBoardCanvas;
import com.obvovik.open.whiteboard.RtcWhiteBoardListener;
import com.obvovik.open.whiteboard.RtcWhiteBoardMessage;
import com.obvovik.open.whiteboard.RtcWhiteBoardMode;
import com.obvovik.open.whiteboard.RtcWhiteBoardRole;
import com.obvovik.open.whiteboard.RtcWhiteBoardService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public class WhiteBoardDataProvider implements MessageCallback, WhiteBoardHandler {
    public static final Logger LOGGER = WhiteBoardLoggerFactory.getLogger("WhiteBoardDataProvider");

    /**
     * key  : role code.
     * value: what.
     */
    private final static SparseArray<Set<Integer>> rolePermissions = new SparseArray<>();
    /**
     * Whats refused while editable is false; this check runs before any role check, so even the
     * highest role cannot draw, undo, redo or clear when read-only.
     */
    private final static Set<Integer> readonlyBlockedOps = new HashSet<>();
    /**
     * Whats refused outright when the connect mode is 1 and the role is below ROLE_EDITOR; for
     * that case every other what is judged by role 2's permission set instead of the client's own.
     */
    private final static Set<Integer> restrictedFreeModeOps = new HashSet<>();

    /**
     * Returned by getWhats; MSG_RESERVED_101 is not in it even though handleMessage has a case for
     * it.
     */
    private final static Set<Integer> handledWhats = new HashSet<>();

    /**
     * Each code is the previous one plus one, giving 1 for MSG_SEGMENT_ADD through 13 for
     * MSG_CONTENT_COMPLETED_END, which keeps them apart from the fixed 100 and 101 below.
     */
    public static final int MSG_SEGMENT_ADD = 1;
    public static final int MSG_LOCAL_CLEAR = MSG_SEGMENT_ADD + 1;
    public static final int MSG_CLOSE = MSG_LOCAL_CLEAR + 1;

    public static final int MSG_UNDO = MSG_CLOSE + 1;
    public static final int MSG_REDO = MSG_UNDO + 1;

    public static final int MSG_CANVAS_CREATE = MSG_REDO + 1;
    public static final int MSG_CANVAS_UPDATE = MSG_CANVAS_CREATE + 1;
    public static final int MSG_CANVAS_SWITCH = MSG_CANVAS_UPDATE + 1;

    public static final int MSG_ROLE_GRANT = MSG_CANVAS_SWITCH + 1;
    public static final int MSG_SET_MODE = MSG_ROLE_GRANT + 1;

    public static final int MSG_SET_SELF_UNDO = MSG_SET_MODE + 1;
    public static final int MSG_SET_EDITABLE = MSG_SET_SELF_UNDO + 1;
    public static final int MSG_CONTENT_COMPLETED_END = MSG_SET_EDITABLE + 1;

    /**
     * Set outside the chained range; MSG_RESERVED_101 falls into the default branch of
     * handleMessage and does nothing.
     */
    public static final int MSG_BACKGROUND = 100;
    public static final int MSG_RESERVED_101 = 101;

    /**
     * Callbacks from both handleMessage and onMessage paths call this directly, so setListener
     * must run before the first connect response or local action arrives.
     */
    public RtcWhiteBoardListener listener;

    /**
     * Taken from the RtcWhiteBoardService singleton by a cast; the constructor registers this
     * object with it so server traffic reaches onMessage.
     */
    private final WhiteBoardBusinessService service;
    /**
     * Written into every CanvasInfo this class sends and compared with item uids to tell this
     * client's own content, role notices and creator status.
     */
    private final String selfUid;
    private final CustomRender renderer;
    /**
     * Guards the structures the renderer reads; recordDrawLine and appendSegments take it again
     * while already holding it, which Java's reentrant monitors allow.
     */
    private final Object lock;
    private final Handler handler;

    /**
     * In mode 1 a role below this one borrows this role's permission set, minus
     * restrictedFreeModeOps.
     */
    private static final int ROLE_EDITOR = 2;

    /**
     * Counters behind the undo and redo enabled flags; every change here is followed by
     * updateUndoEnabled or updateRedoEnabled so the listener hears only real flips.
     */
    private final UndoRedoState undoRedoState = new UndoRedoState();
    /**
     * Null before the first type-2 message and after close; handleRoleChangeNotify and
     * handleModeNotify change its role and mode in place, so permission checks follow them.
     */
    private ProtocMessage.ConnectResponse connectResponse;
    /**
     * Holds the first type-8 segment and absorbs later ones until a segment with lastSegment set
     * arrives.
     */
    private ProtocMessage.SnapshotResponse pendingSnapshot;
    /**
     * Time of the first snapshot segment and the running item count across all segments, used to
     * decide how long to wait before applying.
     */
    private long snapshotStartTime;
    private long snapshotCount;

    /**
     * -1 means no canvas is shown; only switchCanvas sets a real id and handleClose puts it back
     * to -1.
     */
    private int currentCanvasId = -1;
    private final SparseArray<RtcWhiteBoardCanvas> canvases = new SparseArray<>();
    /**
     * Read by the renderer through getCurrentCanvasState, so writes happen under lock.
     */
    private final SparseArray<CanvasBackground> canvasStates = new SparseArray<>();

    /**
     * Remote strokes still being received, keyed by content seq; applyContentItem removes a stroke
     * once it completes, so a later item with the same seq builds a new Stroke2.
     */
    private final Map<Long, Stroke2> contentsBySeq = new HashMap<>();
    /**
     * Visible strokes of each canvas in arrival order; a canvas counts as known only when it has
     * an entry here, and most handlers stop when the lookup is null.
     */
    private final SparseArray<LinkedList<Stroke2>> canvasItems = new SparseArray<>();
    /**
     * Undone strokes per canvas; push puts a stroke at the head, so the head is the most recently
     * undone one and redo takes from there.
     */
    private final SparseArray<LinkedList<Stroke2>> undoStacks = new SparseArray<>();
    /**
     * Points waiting to be drawn; filled under lock here and drained by pollPendingSegment, which
     * also drops points that no longer need drawing.
     */
    private final LinkedList<Point2> pendingSegments = new LinkedList<>();
    /**
     * Strokes in the order recordDrawLine first recorded them for the current canvas; undo walks
     * it from the newest end, and switchCanvas, discardStaleLines and handleClear rebuild or empty
     * it.
     */
    private final LinkedList<Stroke2> drawHistory = new LinkedList<>();

    /**
     * Set here and consumed by the renderer; fullRedraw is raised together with dirty whenever the
     * whole canvas must be repainted, as on switch, close or a background change.
     */
    public final AtomicBoolean dirty = new AtomicBoolean(false);
    public final AtomicBoolean fullRedraw = new AtomicBoolean(false);

    /**
     * Incremented after each partial render request; full repaints pass Integer.MAX_VALUE instead
     * of a token, and recordDrawLine copies the current value into a stroke's lastTime when it is
     * larger.
     */
    private int renderToken = Integer.MIN_VALUE + 1;
    /**
     * Temporary negative canvas id while a create request is in flight; non-null blocks another
     * create until handleCanvasNewResponse clears it.
     */
    private Integer pendingCanvasId = null;
    /**
     * Each of these holds the single in-flight request of its kind; the matching response handler
     * reads and clears it, and handleClose clears them all.
     */
    private RtcWhiteBoardCanvas pendingCanvasUpdate = null;
    private int pendingGoToCanvasId = -1;
    private ProtocMessage.RoleGrantRequest pendingRoleGrant = null;
    private RtcWhiteBoardMode pendingMode = null;
    /**
     * When true, undo and redo only pick strokes with isEraser set, and the enabled flags are
     * judged by the matching self counters.
     */
    private boolean undoSelfOnly = false;
    private boolean editable = true;
    /**
     * Last stroke each uid started during a snapshot; the next new stroke from that uid, or
     * handleContentCompletedEnd, marks it finished with brushType 2.
     */
    private final Map<String, Stroke2> uidLastLine = new HashMap<>();

    /**
     * The handler argument is stored but not read by any method here.
     */
    public WhiteBoardDataProvider(CustomRender renderer, Object lock, Handler handler) {
        this.renderer = renderer;
        this.lock = lock;
        this.handler = handler;
        this.service = (WhiteBoardBusinessService) RtcWhiteBoardService.INSTANCE;
        this.service.registerMessageListener(this);
        this.selfUid = service.getTag();
    }

    private void handleBackground(Message msg) {
        // arg1 carries the canvas id and obj the new CanvasBackground; an id with no canvas object
        // is refused before any state changes.
        final int canvasId = msg.arg1;
        final CanvasBackground newBackground = (CanvasBackground) msg.obj;
        RtcWhiteBoardCanvas canvas = canvases.get(canvasId);
        if (canvas == null) {
            LOGGER.severe("handleBackground fail, canvas not found");
            return;
        }

        CanvasBackground background;
        // Colors and image are copied into the stored instance rather than replacing it, so an
        // object returned earlier by getCurrentCanvasState sees the new values.
        synchronized (lock) {
            background = canvasStates.get(canvasId);
            boolean empty = background == null;
            if (empty) {
                background = new CanvasBackground();
                canvasStates.put(canvasId, background);
            }
            // The first background for a canvas is always stored, even when it equals a fresh
            // CanvasBackground; a later one equal to the stored state returns without any redraw.
            if (!empty && background.equals(newBackground)) {
                LOGGER.severe("handleBackground: ignore, " + newBackground);
                return;
            }
            background.colors = newBackground.colors;
            background.image = newBackground.image;
            LOGGER.info("handleBackground: " + background);
        }
        // Backgrounds of other canvases are only stored; they take effect when the renderer asks
        // getCurrentCanvasState after a switch.
        if (canvasId == currentCanvasId) {
            this.fullRedraw.set(true);
            this.dirty.set(true);
            this.renderer.requestRender(Integer.MAX_VALUE);
        }
    }

    private void handleCanvasGoTo(Message msg) {
        if (isOperationBlocked(msg.what)) {
            return;
        }
        // A repeat request for the canvas id still awaiting its answer is dropped.
        if (pendingGoToCanvasId == msg.arg1) {
            LOGGER.severe("handleCanvasGoTo " + msg.arg1 + " ignore");
            return;
        }
        // An unknown id is refused before pendingGoToCanvasId is set, so it cannot hold up later
        // requests.
        RtcWhiteBoardCanvas canvas = canvases.get(msg.arg1);
        if (canvas == null) {
            LOGGER.severe("handleCanvasGoTo " + msg.arg1 + " fail");
            return;
        }

        // The switch itself waits for the type-12 reply, where onMessage resets this to -1 and
        // calls switchCanvas with the reply code; a different id requested meanwhile overwrites
        // it.
        pendingGoToCanvasId = msg.arg1;

        ProtocMessage.CanvasSwitchRequest request = new ProtocMessage.CanvasSwitchRequest();
        request.reqId = ContentCodec.nextReqId();
        request.canvasId = msg.arg1;
        service.sendRequest(11, request, request.reqId);
    }

    private void handleContentCompletedEnd() {
        // Marks every stroke tracked from the snapshot as finished, then asks for a single repaint
        // if at least one changed; uidLastLine keeps its entries.
        LOGGER.info("handleContentCompletedEnd: " + this.uidLastLine.size());
        boolean flush = false;
        for (Map.Entry<String, Stroke2> entry : this.uidLastLine.entrySet()) {
            Stroke2 line = entry.getValue();
            if (null == line || line.brushType == 2) {
                continue;
            }

            line.brushType = 2;
            flush = true;
        }

        // A renderer that is a CustomRenderCallback gets setState with true, the same value
        // handleContentItems passes for a snapshot; others get a plain render request.
        if (flush) {
            if (this.renderer instanceof CustomRenderCallback) {
                ((CustomRenderCallback) this.renderer).setState(true, this.renderToken++);
            } else {
                this.renderer.requestRender(this.renderToken++);
            }
        }
    }

    private void handleCanvasUpdate(Message msg) {
        if (isOperationBlocked(msg.what)) {
            return;
        }
        // Only one canvas update may be in flight. It is cleared by a response for the same
        // canvas, or by close.
        if (pendingCanvasUpdate != null) {
            LOGGER.severe("handleCanvasUpdate fail, waiting last request response");
            return;
        }
        final RtcWhiteBoardCanvas canvas = (RtcWhiteBoardCanvas) msg.obj;
        // Only existing canvases can be updated; the lookup uses the id from the object carried in
        // msg.obj.
        if (this.canvases.get(canvas.id) == null) {
            LOGGER.severe("handleCanvasUpdate fail, " + canvas);
            return;
        }
        this.pendingCanvasUpdate = canvas;
        ProtocMessage.CanvasRequest request = new ProtocMessage.CanvasRequest();
        request.reqId = ContentCodec.nextReqId();
        request.property = toCanvasInfo(canvas);
        this.service.sendRequest(9, request, request.reqId);
    }

    private void handleLocalClear(Message msg) {
        // Runs for MSG_LOCAL_CLEAR and also before handleClose on MSG_CLOSE; arg1 of 1 also asks
        // the server to clear the current canvas.
        if (isOperationBlocked(msg.what)) {
            return;
        }

        final boolean clearRemote = msg.arg1 == 1;
        // Undone strokes of the current canvas are flagged erased before their stack is emptied,
        // so pollPendingSegment drops their queued points and handleLineArrival stops extending
        // them.
        LinkedList<Stroke2> list = undoStacks.get(currentCanvasId);
        if (list != null) {
            for (Stroke2 stroke : list) {
                // to erase item in the list
                stroke.erased = true;
            }
            list.clear();
        }
        handleClear(clearRemote);
    }

    private void handleLineArrival(Message msg) {
        // Local drawing before the connect response is dropped silently, without the log that
        // isOperationBlocked would write.
        if (connectResponse == null) {
            return;
        }

        final boolean blocked = isOperationBlocked(msg.what);
        final Stroke2 stroke;
        // obj is always a Point2 whose stroke field names the stroke it belongs to; arg1 of 1
        // marks the last point.
        if (msg.arg1 == 1) { // commit
            Point2 point = (Point2) msg.obj;
            stroke = point.stroke;
            if (blocked && stroke.brushType == 2) {
                // input is blocked and line is completed, ignore input.
                return;
            }
            // The commit point is added and brushType set to 2, the value this class uses for a
            // finished stroke.
            stroke.addPoint(point, true);
            stroke.brushType = 2;
        } else {
            // add new point to line
            Point2 point = (Point2) msg.obj;
            stroke = point.stroke;
            if (!blocked) {
                stroke.addPoint(point, true);
            }
        }

        // When blocked, only a stroke at brushType 1 goes on: it is forced to 2 so its pending
        // batch is sent as finished. A blocked commit already set 2 above and stops here, as does
        // a stroke that never sent a batch.
        if (blocked) {
            if (stroke.brushType != 1) {
                return;
            }
            stroke.brushType = 2;
        }

        // stroke.id is used as the canvas id here and in the request below. New drawing locks
        // every undone stroke on that canvas, so redo stops at them, and zeroes the redo counts.
        LinkedList<Stroke2> undoStack = undoStacks.get(stroke.id);
        if (undoStack != null) {
            for (Stroke2 item : undoStack) {
                item.locked = true;
            }
            // clear stack.
            undoRedoState.clearRedoCounts();
        }

        // A stroke on a canvas with no entry is neither recorded nor sent.
        final LinkedList<Stroke2> items = canvasItems.get(stroke.id);
        if (items == null) {
            return;
        }
        if (stroke.erased) {
            return;
        }
        // Only the first point of a stroke appends it to the canvas list; later points find it
        // already there.
        if (items.lastIndexOf(stroke) == -1) {
            items.offer(stroke);
        }

        // recordDrawLine adds the stroke to drawHistory only once, while the newest point is
        // queued every time for the renderer.
        final Point2 last = stroke.getLastPoint();
        if (last != null) {
            synchronized (lock) {
                this.recordDrawLine(stroke);
                this.pendingSegments.offer(last);
            }
        }

        if (stroke.hasEnoughPoints()) {
            this.renderer.requestRender(renderToken++);
        }

        // flushBatch returns null while there is nothing to send, so most points only update the
        // local drawing.
        Stroke2.Segment segment = stroke.flushBatch();
        if (null == segment) {
            return;
        }
        // brushType moves one step per sent batch: a negative value becomes 0, 0 becomes 1, and 1
        // or 2 stay; for example a new stroke at -1 sends its first batch as 0, its second as 1
        // and its commit as 2.
        if (stroke.brushType < 0) {
            stroke.brushType = 0;
        } else if (stroke.brushType < 1) {
            stroke.brushType = 1;
        }

        ProtocMessage.ContentRequest request = new ProtocMessage.ContentRequest();
        request.canvasId = stroke.id;
        // The segment id is the request id, which handleContentResponse later hands back to
        // finishBatch to match the reply to this batch.
        request.reqId = segment.id;
        request.contentSeq = stroke.timestamp;
        request.completed = stroke.brushType;
        request.content = ContentCodec.encodePoints(segment.coords);
        request.type = 1;
        this.service.sendRequest(5, request, request.reqId);
    }

    private void handleRedo(Message msg) {
        if (isOperationBlocked(msg.what)) {
            return;
        }
        // strokes is read before the empty check but only used once a stroke is chosen.
        LinkedList<Stroke2> undoStack = undoStacks.get(currentCanvasId);
        LinkedList<Stroke2> strokes = canvasItems.get(currentCanvasId);
        if (undoStack == null || undoStack.size() == 0) {
            return;
        }

        Stroke2 stroke = null;
        // In self-only mode the stack is scanned from the most recent undo and takes the first
        // stroke with isEraser set, stopping at the first locked one; otherwise only the head is
        // taken, and only if it is not locked.
        if (undoSelfOnly) {
            Iterator<Stroke2> it = undoStack.iterator();
            while (it.hasNext()) {
                Stroke2 line = it.next();
                if (line.locked) {
                    break;
                }
                if (line.isEraser) {
                    stroke = line;
                    it.remove();
                    break;
                }
            }
        } else {
            Stroke2 line = undoStack.peek();
            if (line != null && !line.locked) {
                stroke = undoStack.pop();
            }
        }

        if (stroke == null) {
            return;
        }

        // visible is left null when it was never set; handleUnDo sets it TRUE, so redo turns that
        // back to FALSE.
        if (stroke.visible != null) {
            // redo
            stroke.visible = Boolean.FALSE;
        }

        // The redone stroke goes to the end of the canvas list, not back to its old position.
        strokes.offer(stroke);

        LOGGER.info("handleReDo: size=" + undoStack.size()
                + ", seq=" + stroke.timestamp
                + ", seqId=" + stroke.pageId);

        undoRedoState.onLineRedone(stroke);

        // After stroke.undo() the stroke is recorded and queued again only if it has enough
        // points; that recordDrawLine call is also where the undo and redo enabled flags get
        // refreshed on this path.
        stroke.undo();
        if (stroke.hasEnoughPoints()) {
            synchronized (lock) {
                this.recordDrawLine(stroke);
                this.pendingSegments.offer(stroke.getLastPoint());
            }
            this.renderer.requestRender(renderToken++);
        }

        // Same shape as sendUndoContent but with type 4; the reply reaches handleContentResponse,
        // which routes type 4 to handleReDoNotify.
        ProtocMessage.ContentRequest request = new ProtocMessage.ContentRequest();
        request.canvasId = stroke.id;
        request.reqId = ContentCodec.nextReqId();
        request.contentSeq = stroke.timestamp;
        request.content = ContentCodec.encodeIds(stroke.removedIds);
        request.type = 4;
        service.sendRequest(5, request, request.reqId);
    }

    private void handleRoleGrant(Message msg) {
        if (isOperationBlocked(msg.what)) {
            return;
        }

        String uid = (String) msg.obj;
        if (TextUtils.isEmpty(uid)) {
            LOGGER.severe("handleRoleGrant fail, uid is null");
            return;
        }

        int role = msg.arg1;
        // Only a strictly lower role can be granted: a client at role 3 may grant 0, 1 or 2 but
        // not 3 or 4. connectResponse is non-null here because isOperationBlocked passed.
        if (role >= connectResponse.role) {
            // we can only grant lower then oneself
            LOGGER.severe("handleRoleGrant fail, only grant roles lower than oneself");
            return;
        }
        if (pendingRoleGrant != null) {
            LOGGER.severe("handleRoleGrant fail, waiting last request response");
            return;
        }

        // The request is kept so handleRoleGrantResponse can report which uid and role the reply
        // belongs to.
        this.pendingRoleGrant = new ProtocMessage.RoleGrantRequest();
        this.pendingRoleGrant.authorizedUid = uid;
        this.pendingRoleGrant.reqId = ContentCodec.nextReqId();
        this.pendingRoleGrant.role = role;
        this.service.sendRequest(13, pendingRoleGrant, pendingRoleGrant.reqId);
    }

    private void handleSetEditable(Message msg) {
        // No permission check: the new value only affects the next isOperationBlockedLogged call,
        // and handleClose puts it back to true.
        boolean newEditable = msg.arg1 == 1;
        LOGGER.info("handleSetEditable: from " + editable + " to " + newEditable);
        editable = newEditable;
    }

    private void handleSetMode(Message msg) {
        if (isOperationBlocked(msg.what)) {
            return;
        }

        if (pendingMode != null) {
            LOGGER.severe("handleSetMode fail, waiting last request response");
            return;
        }
        this.pendingMode = (RtcWhiteBoardMode) msg.obj;
        ProtocMessage.ModeRequest request = new ProtocMessage.ModeRequest();
        request.reqId = ContentCodec.nextReqId();
        // The mode travels as its enum ordinal; pendingMode is kept for handleModeResponse to
        // report.
        request.mode = this.pendingMode.ordinal();
        service.sendRequest(17, request, request.reqId);
    }

    private void handleSetUndoSelf(Message msg) {
        // The enabled flags are not recomputed here; they change at the next update call that
        // passes undoSelfOnly.
        boolean undoSelf = msg.arg1 == 1;
        LOGGER.info("handleSetUnDoSelf: from " + undoSelfOnly + " to " + undoSelf);
        undoSelfOnly = undoSelf;
    }

    private void handleUnDo(Message msg) {
        if (isOperationBlocked(msg.what)) {
            return;
        }

        Stroke2 stroke = null;
        // Walks drawHistory from the newest entry and takes the first finished stroke, skipping
        // unfinished ones and, in self-only mode, strokes without isEraser. Once chosen, adjacent
        // entries of the same stroke are removed too, and the walk stops at the first different
        // stroke.
        synchronized (lock) {
            Iterator<Stroke2> it = drawHistory.descendingIterator();
            while (it.hasNext()) {
                Stroke2 line = it.next();
                if (stroke != null && !stroke.equals(line)) {
                    break;
                }
                if (undoSelfOnly && !line.isEraser) {
                    continue;
                }
                if (line.brushType == 2) {
                    if (stroke == null) {
                        stroke = line;
                    }
                    it.remove();
                }
            }

            if (stroke == null) {
                return;
            }
        }

        // undo
        stroke.visible = Boolean.TRUE;
        stroke.closed = false;
        LinkedList<Stroke2> undoStack = undoStacks.get(currentCanvasId);
        if (undoStack != null) {
            undoStack.push(stroke);
            LOGGER.info("handleUnDo: size=" + undoStack.size()
                    + ", seq=" + stroke.timestamp
                    + ", seqId=" + stroke.pageId);
        }

        this.dirty.set(true);
        // A CustomRenderCallback renderer is given the stroke's timestamp instead of a render
        // token.
        if (this.renderer instanceof CustomRenderCallback) {
            ((CustomRenderCallback) this.renderer).setTimestamp(stroke.timestamp);
        } else {
            this.renderer.requestRender(renderToken++);
        }

        // Sends type 3 with the stroke's removedIds; the reply's seqId is stored in the stroke's
        // count by handleContentResponse.
        sendUndoContent(stroke);

        canvasItems.get(currentCanvasId).remove(stroke);

        undoRedoState.onLineUndone(stroke);

        // Undo is re-enabled with true rather than a fresh permission check, since the check at
        // the top of this method has just passed; redo still gets its own check.
        if (undoRedoState.updateUndoEnabled(true, undoSelfOnly)) {
            listener.onUndoStatusChanged(UndoRedoState.isUndoEnabled(undoRedoState));
        }

        final boolean blocked = isOperationBlockedLogged(MSG_REDO, false);
        if (undoRedoState.updateRedoEnabled(!blocked, undoSelfOnly)) {
            listener.onRedoStatusChanged(UndoRedoState.isRedoEnabled(undoRedoState));
        }
    }

    public CanvasBackground getCurrentCanvasState() {
        // Returns the stored instance, or null when the current canvas has never had a background,
        // including while currentCanvasId is -1.
        synchronized (lock) {
            return canvasStates.get(currentCanvasId);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_BACKGROUND:
                handleBackground(msg);
                break;
            case MSG_SEGMENT_ADD:
                handleLineArrival(msg);
                break;
            case MSG_LOCAL_CLEAR:
                handleLocalClear(msg);
                break;
            case MSG_CLOSE:
                handleLocalClear(msg);
                handleClose(msg);
                break;
            case MSG_UNDO:
                handleUnDo(msg);
                break;
            case MSG_REDO:
                handleRedo(msg);
                break;
            case MSG_CANVAS_CREATE:
                handleCanvasNew(msg);
                break;
            case MSG_CANVAS_UPDATE:
                handleCanvasUpdate(msg);
                break;
            case MSG_CANVAS_SWITCH:
                handleCanvasGoTo(msg);
                break;
            case MSG_ROLE_GRANT:
                handleRoleGrant(msg);
                break;
            case MSG_SET_MODE:
                handleSetMode(msg);
                break;
            case MSG_SET_SELF_UNDO:
                handleSetUndoSelf(msg);
                break;
            case MSG_SET_EDITABLE:
                handleSetEditable(msg);
                break;
            case MSG_CONTENT_COMPLETED_END:
                handleContentCompletedEnd();
                break;
            case MSG_RESERVED_101:
            default:
                break;
        }
        return false;
    }

    public void setListener(RtcWhiteBoardListener listener) {
        this.listener = listener;
    }

    private void handleClose(Message msg) {
        // Drops all canvas state and pending requests and asks for a full repaint; undoSelfOnly
        // and the undo/redo counters are not touched here.
        LOGGER.info("close " + msg.what);
        this.editable = true;
        this.pendingCanvasId = null;
        this.currentCanvasId = -1;
        this.pendingGoToCanvasId = -1;
        this.pendingRoleGrant = null;
        this.pendingCanvasUpdate = null;
        this.pendingMode = null;
        this.connectResponse = null;
        this.canvases.clear();
        this.canvasItems.clear();
        this.contentsBySeq.clear();
        this.uidLastLine.clear();
        this.undoStacks.clear();

        // The render-shared structures are emptied under lock; the plain maps above are only
        // touched from this handler side.
        synchronized (lock) {
            this.canvasStates.clear();
            this.drawHistory.clear();
            this.pendingSegments.clear();
        }

        this.fullRedraw.set(true);
        this.dirty.set(true);
        this.renderer.requestRender(Integer.MAX_VALUE);
    }

    private void handleCanvasNew(Message msg) {
        if (isOperationBlocked(msg.what)) {
            return;
        }
        // Only one create may be in flight, because its temporary id is the only link between the
        // request and its reply.
        if (pendingCanvasId != null) {
            LOGGER.severe("handleCanvasNew fail, waiting last request response");
            return;
        }

        final RtcWhiteBoardCanvas canvas = (RtcWhiteBoardCanvas) msg.obj;

        ProtocMessage.CanvasRequest request = new ProtocMessage.CanvasRequest();
        request.reqId = ContentCodec.nextReqId();
        request.property = toCanvasInfo((RtcWhiteBoardCanvas) msg.obj);

        // temporary id until the server assigns the real one
        int tempId = -request.reqId;
        this.pendingCanvasId = tempId;
        this.canvases.put(tempId, canvas);
        this.canvasItems.put(tempId, new LinkedList<>());
        this.undoStacks.put(tempId, new LinkedList<>());

        this.service.sendRequest(3, request, request.reqId);
    }

    public Point2 pollPendingSegment() {
        // Called by the renderer. Points of missing or erased strokes and points already drawn are
        // removed; the first point whose stroke has enough points is returned but left queued, so
        // the same point comes back until its stroke reports it drawn. Returns null when nothing
        // is ready.
        synchronized (lock) {
            Iterator<Point2> it = this.pendingSegments.iterator();
            while (it.hasNext()) {
                Point2 point = it.next();
                Stroke2 stroke = point.stroke;
                if (stroke == null || stroke.erased) {
                    it.remove();
                } else if (stroke.isDrawn(point)) {
                    it.remove();
                } else if (stroke.hasEnoughPoints()) {
                    return point;
                }
            }
        }
        return null;
    }

    public int getCurrentCanvasId() {
        synchronized (lock) {
            return this.currentCanvasId;
        }
    }

    private void sendUndoContent(Stroke2 stroke) {
        // Built like the content request in handleRedo but with type 3; both are sent with request
        // kind 5.
        ProtocMessage.ContentRequest request = new ProtocMessage.ContentRequest();
        request.canvasId = stroke.id;
        request.reqId = ContentCodec.nextReqId();
        request.contentSeq = stroke.timestamp;
        request.content = ContentCodec.encodeIds(stroke.removedIds);
        request.type = 3;
        service.sendRequest(5, request, request.reqId);
    }

    private ProtocMessage.CanvasInfo toCanvasInfo(RtcWhiteBoardCanvas canvas) {
        ProtocMessage.CanvasInfo info = new ProtocMessage.CanvasInfo();
        info.uid = selfUid;
        info.canvasId = canvas.id;
        info.canvasName = canvas.name;
        info.canvasBgColor = canvas.backgroundColor;
        // A null background id is sent as 0 and an empty uri as null; updateCanvasFromInfo maps 0
        // back to null, so the two stay symmetric.
        info.canvasBgId = canvas.backgroundId == null ? 0 : canvas.backgroundId;
        info.canvasBgUrl = TextUtils.isEmpty(canvas.backgroundUri) ? null : canvas.backgroundUri;
        return info;
    }

    private RtcWhiteBoardCanvas updateCanvasFromInfo(ProtocMessage.CanvasInfo info) {
        // Creates a canvas object for an unseen id but no stroke list or undo stack; callers that
        // need those add them.
        RtcWhiteBoardCanvas canvas = this.canvases.get(info.canvasId);
        if (canvas == null) {
            canvas = new RtcWhiteBoardCanvas(info.uid, info.canvasId);
            this.canvases.put(canvas.id, canvas);
        }
        canvas.name = info.canvasName;
        canvas.backgroundColor = info.canvasBgColor;
        canvas.backgroundId = info.canvasBgId != 0 ? info.canvasBgId : null;
        canvas.backgroundUri = TextUtils.isEmpty(info.canvasBgUrl) ? null : info.canvasBgUrl;
        return canvas;
    }

    private void handleUnDoNotify(int canvasId, ProtocMessage.ContentItem item) {
        // Applies an undo reported by the server, and also undos rebuilt from a snapshot or from a
        // type-3 reply.
        LinkedList<Stroke2> strokes = canvasItems.get(canvasId);
        if (strokes == null) {
            LOGGER.severe("handleUnDoNotify: canvas not found, canvasId="
                    + canvasId);
            return;
        }
        if (canvasId != item.canvasId) {
            LOGGER.severe("handleUnDoNotify: canvasId not match "
                    + canvasId + ", " + item.canvasId);
            return;
        }

        LOGGER.info("handleUnDoNotify1: " + item.contentSeq + ", seqId=" + item.seqId);

        LinkedList<Stroke2> undoStack = undoStacks.get(canvasId);
        Stroke2 stroke = null;
        // Finds, from the newest end of drawHistory, the first stroke whose timestamp equals
        // contentSeq. It is undone only when its count is below item.seqId: count 5 with seqId 7
        // is applied and count becomes 7, while count 7 with seqId 7 stops the walk. Adjacent
        // entries of the same stroke are removed with it.
        synchronized (lock) {
            Iterator<Stroke2> it = this.drawHistory.descendingIterator();
            while (it.hasNext()) {
                Stroke2 line = it.next();
                if (stroke != null && !stroke.equals(line)) {
                    break;
                }
                if (stroke == null) {
                    if (line.timestamp.longValue() == item.contentSeq) {
                        LOGGER.info("handleUnDoNotify=: " + line.count + " == " + item.seqId);
                        if (line.count < item.seqId) {
                            it.remove();

                            if (undoStack != null) {
                                undoStack.push(line);
                            }

                            strokes.remove(line);
                            stroke = line;
                        } else {
                            break;
                        }
                    }
                } else if (stroke.equals(line)) {
                    it.remove();
                }
            }

            // A stroke not found in drawHistory is left as it is, with no redraw or flag change.
            if (stroke == null) {
                return;
            }
        }

        LOGGER.info("handleUnDoNotify2: " + item.contentSeq);
        if (stroke.count < item.seqId) {
            stroke.count = item.seqId;
        }

        // undo
        stroke.visible = Boolean.TRUE;
        stroke.closed = false;
        this.dirty.set(true);
        if (this.renderer instanceof CustomRenderCallback) {
            ((CustomRenderCallback) this.renderer).setTimestamp(stroke.timestamp);
        } else {
            this.renderer.requestRender(renderToken++);
        }

        boolean blocked;
        // Unlike handleUnDo, both flags here come from fresh permission checks, since no local
        // check ran before this notify.
        undoRedoState.onLineUndone(stroke);

        blocked = isOperationBlockedLogged(MSG_UNDO, false);
        if (undoRedoState.updateUndoEnabled(!blocked, undoSelfOnly)) {
            listener.onUndoStatusChanged(UndoRedoState.isUndoEnabled(undoRedoState));
        }

        blocked = isOperationBlockedLogged(MSG_REDO, false);
        if (undoRedoState.updateRedoEnabled(!blocked, undoSelfOnly)) {
            listener.onRedoStatusChanged(UndoRedoState.isRedoEnabled(undoRedoState));
        }
    }

    private boolean isOperationBlocked(int what) {
        // The plain form logs every refusal; the update paths call isOperationBlockedLogged with
        // false to stay quiet.
        return isOperationBlockedLogged(what, true);
    }

    private boolean isOperationBlockedLogged(int what, boolean logged) {
        // Checked in this order: no connect response, read-only, the mode-1 rule, then the role's
        // permission set. A missing connect response is logged even when logged is false.
        if (this.connectResponse == null) {
            LOGGER.severe("notOperate " + what + ", wait connect response");
            return true;
        }

        if (!editable && readonlyBlockedOps.contains(what)) {
            if (logged) {
                LOGGER.severe("notOperate " + what + ", not editable");
            }
            return true;
        }

        RtcWhiteBoardMode mode = RtcWhiteBoardMode.Freedom;
        ProtocMessage.ConnectResponse response = this.connectResponse;
        final Set<Integer> whats;
        // Examples: role 1 in mode 1 asking MSG_UNDO is not restricted and is judged by role 2's
        // set, so it is allowed; role 0 in mode 1 asking MSG_CANVAS_SWITCH is refused; role 1 in
        // any other mode asking MSG_UNDO is refused by role 1's own set.
        if (1 == response.mode && response.role < ROLE_EDITOR) {
            if (restrictedFreeModeOps.contains(what)) {
                return true;
            }
            whats = rolePermissions.get(ROLE_EDITOR);
        } else {
            whats = rolePermissions.get(response.role);
        }
        if (whats == null) {
            if (logged) {
                LOGGER.severe("notOperate " + what + ", no role " + this.connectResponse.role);
            }
            return true;
        }
        if (whats.contains(what)) {
            return false;
        }
        if (logged) {
            LOGGER.severe("notOperate " + what + ", no permission " + this.connectResponse.role);
        }
        return true;
    }

    @Override
    public void onMessage(int type, ProtocMessage body) {
        // Type numbers are the ones the service delivers; each case casts the body to the class
        // that type carries.
        switch (type) {
            case 2:
                handleConnectResponse((ProtocMessage.ConnectResponse) body);
                break;
            case 8: {
                // snapshot may arrive in several segments, merged until the last one
                if (this.pendingSnapshot == null) {
                    this.snapshotStartTime = System.currentTimeMillis();
                    this.snapshotCount = 0;
                    this.pendingSnapshot = (ProtocMessage.SnapshotResponse) body;
                    if (this.pendingSnapshot != null) {
                        Set<Map.Entry<Integer, ProtocMessage.ContentBatch>> batchs = this.pendingSnapshot.canvasMap.entrySet();
                        for (Map.Entry<Integer, ProtocMessage.ContentBatch> entry : batchs) {
                            ProtocMessage.ContentBatch batch = entry.getValue();
                            if (null != batch && null != batch.items) {
                                this.snapshotCount += batch.items.size();
                            }
                        }
                    }
                } else {
                    // Later segments are merged per canvas: a canvas not yet seen takes the new
                    // batch as is, and an existing one has the new items appended. lastSegment is
                    // copied from each segment in turn.
                    ProtocMessage.SnapshotResponse response = (ProtocMessage.SnapshotResponse) body;
                    this.pendingSnapshot.lastSegment = response.lastSegment;

                    Set<Map.Entry<Integer, ProtocMessage.ContentBatch>> batchs = response.canvasMap.entrySet();
                    for (Map.Entry<Integer, ProtocMessage.ContentBatch> entry : batchs) {
                        ProtocMessage.ContentBatch targetBatch = entry.getValue();
                        ProtocMessage.ContentBatch pendingBatch = this.pendingSnapshot.canvasMap.get(entry.getKey());
                        if (null == pendingBatch) {
                            this.pendingSnapshot.canvasMap.put(entry.getKey(), targetBatch);
                        } else {
                            pendingBatch.items.addAll(targetBatch.items);
                        }

                        if (null != targetBatch && null != targetBatch.items) {
                            this.snapshotCount += targetBatch.items.size();
                        }
                    }
                }

                // The apply waits until about 500 ms have passed since the first segment when
                // there are items: 120 ms elapsed gives a 380 ms sleep, 600 ms elapsed gives none.
                // The upper bound also skips the sleep if the clock moved backwards. The sleep
                // blocks the thread delivering messages.
                if (this.pendingSnapshot.lastSegment) {
                    final long basicWaitMs = 500;
                    long wait = basicWaitMs - (System.currentTimeMillis() - this.snapshotStartTime);
                    LOGGER.info("handleSnapshotResp wait=" + wait + ", count=" + this.snapshotCount);
                    if (this.snapshotCount > 0 && wait > 0 && wait <= basicWaitMs) {
                        try {
                            Thread.sleep(wait);
                        } catch (InterruptedException e) {
                            // keep the interrupt status for the delivering thread
                            Thread.currentThread().interrupt();
                        }
                    }
                    handleSnapshotResponse(this.pendingSnapshot);
                    this.pendingSnapshot = null;
                }
            }
            break;
            case 104:
                handleRoleChangeNotify((ProtocMessage.RoleChangeNotify) body);
                break;
            case 101:
                handleContentNotify((ProtocMessage.ContentNotify) body);
                break;
            case 4:
                handleCanvasNewResponse((ProtocMessage.CanvasNewResponse) body);
                break;
            case 6:
                handleContentResponse((ProtocMessage.CanvasUpdateMessage) body);
                break;
            case 12: {
                // Clearing the pending id before switchCanvas lets a new go-to request for the
                // same canvas be sent even when the reply refused the switch.
                ProtocMessage.PackAsk response = (ProtocMessage.PackAsk) body;
                this.pendingGoToCanvasId = -1;
                switchCanvas(response.canvasId, response.respCode);
            }
            break;
            case 100:
                handleCanvasNewNotify((ProtocMessage.CanvasMessage) body);
                break;
            case 103: {
                // Passing -1 makes switchCanvas try to show the named canvas and report it without
                // a response code.
                ProtocMessage.DeleteMessage message = (ProtocMessage.DeleteMessage) body;
                switchCanvas(message.canvasId, -1);
            }
            break;
            case 10:
                handleCanvasUpdateResponse((ProtocMessage.CanvasUpdateResponse) body);
                break;
            case 102:
                handleCanvasUpdateNotify((ProtocMessage.CanvasUpdateNotify) body);
                break;
            case 14:
                handleRoleGrantResponse((ProtocMessage.RedoMessage) body);
                break;
            case 18:
                handleModeResponse((ProtocMessage.ConfigResponse) body);
                break;
            case 106:
                handleModeNotify((ProtocMessage.ModeNotify) body);
                break;
            default:
                LOGGER.severe("onWhiteBoardMessage: unsupported type="
                        + type + ", " + body);
                break;
        }
    }

    private void switchCanvas(int canvasId, int respCode) {
        // A respCode of -1 or below marks a switch driven by this client's own flow or a notify, 0
        // is a successful reply, and anything above 0 leaves the view as it is and only reports
        // the code.
        if (respCode <= -1 || respCode == 0) {
            // Both early returns skip the listener call, so a switch to the current or an unknown
            // canvas is not reported.
            if (this.currentCanvasId == canvasId) {
                LOGGER.severe("switchCanvas to " + canvasId + " fail, it not change");
                return;
            }

            LinkedList<Stroke2> strokes = canvasItems.get(canvasId);
            if (strokes == null) {
                LOGGER.severe("switchCanvas to " + canvasId + " fail, it not found");
                return;
            }

            // drawHistory and the queue are rebuilt from the target canvas's strokes, skipping
            // those in its undo stack. Clearing closed and calling undo() on each lets
            // recordDrawLine record it again and queue its last point.
            synchronized (lock) {
                this.currentCanvasId = canvasId;
                this.drawHistory.clear();
                this.pendingSegments.clear();

                LinkedList<Stroke2> undoStack = this.undoStacks.get(canvasId);
                for (Stroke2 stroke : strokes) {
                    if (undoStack != null && undoStack.contains(stroke)) {
                        continue;
                    }
                    stroke.closed = false;
                    stroke.undo();
                    this.recordDrawLine(stroke);
                    this.pendingSegments.offer(stroke.getLastPoint());
                }
            }

            this.fullRedraw.set(true);
            this.dirty.set(true);
            if (this.renderer instanceof CustomRenderCallback) {
                ((CustomRenderCallback) this.renderer).clear();
            }
            this.renderer.requestRender(Integer.MAX_VALUE);
        }

        // Successful replies and refusals carry their code; switches with no reply code use the
        // code-less message form.
        if (respCode > -1) {
            listener.onCanvasSwitch(new RtcWhiteBoardMessage<>(respCode, canvases.get(canvasId)));
        } else {
            listener.onCanvasSwitch(new RtcWhiteBoardMessage<>(canvases.get(canvasId)));
        }
    }

    /**
     * The same connection can be answered more than once, so each callback below fires only when
     * its field differs from the previous response or there was none.
     */
    private void handleConnectResponse(ProtocMessage.ConnectResponse response) {
        final ProtocMessage.ConnectResponse prevConnectResponse = this.connectResponse;
        this.connectResponse = response;
        RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardCanvas>> message = new RtcWhiteBoardMessage<>(this.connectResponse.respCode, new ArrayList<>());
        RtcWhiteBoardMessage<RtcWhiteBoardRole> meRole = null;
        // On success every listed canvas gets a stroke list and undo stack if missing, and its
        // object is refreshed from the server info before being added to the list sent to
        // onConnected.
        if (message.reqSuccess) {
            Set<Map.Entry<Integer, ProtocMessage.CanvasInfo>> entries = this.connectResponse.canvasMap.entrySet();
            for (Map.Entry<Integer, ProtocMessage.CanvasInfo> entry : entries) {
                Integer canvasId = entry.getKey();
                LinkedList<Stroke2> items = this.canvasItems.get(canvasId);
                if (items == null) {
                    this.canvasItems.put(canvasId, new LinkedList<>());
                }
                LinkedList<Stroke2> undoStack = undoStacks.get(canvasId);
                if (undoStack == null) {
                    undoStacks.put(canvasId, new LinkedList<>());
                }

                RtcWhiteBoardCanvas canvas = updateCanvasFromInfo(entry.getValue());
                message.body.add(canvas);
            }
            meRole = new RtcWhiteBoardMessage<>(new RtcWhiteBoardRole(selfUid, this.connectResponse.role));
        }

        if (prevConnectResponse == null || prevConnectResponse.respCode != this.connectResponse.respCode) {
            listener.onConnected(message);
        }

        if (meRole != null) {
            if (prevConnectResponse == null || prevConnectResponse.role != this.connectResponse.role) {
                listener.onRoleChanged(meRole);
            }
        }

        boolean gotoCreator = false;
        // The creator is announced with role 4 when the creator changes and is not this client;
        // creator must be non-null for the comparison.
        if (prevConnectResponse == null || !prevConnectResponse.creator.equals(this.connectResponse.creator)) {
            if (!selfUid.equals(this.connectResponse.creator)) {
                gotoCreator = true;
            }
        }

        if (gotoCreator) {
            listener.onRoleChanged(new RtcWhiteBoardMessage<>(new RtcWhiteBoardRole(this.connectResponse.creator, 4)));
        }

        if (prevConnectResponse == null || prevConnectResponse.mode != this.connectResponse.mode) {
            listener.onModeChanged(new RtcWhiteBoardMessage<>(RtcWhiteBoardMode.getMode(this.connectResponse.mode)));
        }

        boolean gotoCanvas;
        // A switch is attempted only when the response listed canvases and the current canvas id
        // changed, which after a failed connect is never.
        if (message.body.size() > 0) {
            gotoCanvas = prevConnectResponse == null || prevConnectResponse.currentCanvasId != this.connectResponse.currentCanvasId;
        } else {
            gotoCanvas = false;
        }
        if (gotoCanvas) {
            switchCanvas(this.connectResponse.currentCanvasId, -1);
        }
    }

    private void addSegments(Stroke2 stroke, List<long[]> coords, int id) {
        // Points are stored as already drawn and tagged with the item's seqId; nothing is queued
        // for the renderer.
        for (long[] coord : coords) {
            Point2 point = new Point2((int) coord[0], (int) coord[1], stroke);
            point.index = id;
            stroke.addDrawnPoint(point);
        }
    }

    private void handleContentResponse(ProtocMessage.CanvasUpdateMessage response) {
        // Replies to content requests; a non-zero code only logs, leaving the stroke's batch state
        // as it was.
        if (response.respCode != 0) {
            LOGGER.severe("handleContentResp: " + response);
            return;
        }

        // Type 2 is the reply to the clear request from handleClear; strokes older than its seqId
        // are discarded.
        if (response.type == 2) {
            discardStaleLines(response.canvasId, response.seqId);
            return;
        }

        LinkedList<Stroke2> strokes = this.canvasItems.get(response.canvasId);
        if (strokes == null) {
            LOGGER.severe("handleContentResp canvas not found, seq=" + response.contentSeq);
            return;
        }

        Stroke2 stroke = null;
        // lastIndexOf matches a probe Stroke2 built from the seq alone against the canvas list;
        // when that fails the undo stack is scanned, and the last matching entry there wins.
        int position = strokes.lastIndexOf(new Stroke2(response.contentSeq));
        if (position != -1) {
            stroke = strokes.get(position);
        } else {
            LinkedList<Stroke2> items = undoStacks.get(response.canvasId);
            if (items != null) {
                for (Stroke2 item : items) {
                    if (item.timestamp.longValue() == response.contentSeq) {
                        stroke = item;
                    }
                }
            }
        }

        if (stroke == null) {
            LOGGER.severe("handleContentResp line not found, seq="
                    + response.contentSeq + ", type=" + response.type);
            return;
        }

        // For type 1 the sent batch is finished with the reply's reqId, which is the segment id
        // handleLineArrival sent, and a completed value of 2 marks the whole stroke finished.
        if (response.type == 1) {
            boolean completed = response.completed == 2;
            if (completed) {
                stroke.brushType = 2;
            }
            stroke.finishBatch(response.reqId, response.seqId, completed);
        } else if (response.type == 3) {
            ProtocMessage.ContentItem contentItem = new ProtocMessage.ContentItem();
            contentItem.canvasId = response.canvasId;
            contentItem.contentSeq = response.contentSeq;
            contentItem.seqId = response.seqId;
            // A stroke that handleUnDo or handleRedo has already moved is not found again by the
            // notify handler, so then only the count update below takes effect.
            handleUnDoNotify(contentItem.canvasId, contentItem);

            if (stroke.count < response.seqId) {
                stroke.count = response.seqId;
            }
        } else if (response.type == 4) {
            ProtocMessage.ContentItem contentItem = new ProtocMessage.ContentItem();
            contentItem.canvasId = response.canvasId;
            contentItem.contentSeq = response.contentSeq;
            contentItem.seqId = response.seqId;
            handleReDoNotify(contentItem.canvasId, contentItem);

            if (stroke.count < response.seqId) {
                stroke.count = response.seqId;
            }
        }
    }

    private void handleContentNotify(ProtocMessage.ContentNotify notify) {
        // Content notices before the connect response are dropped.
        if (this.connectResponse == null) {
            return;
        }
        switch (notify.type) {
            case 1: {
                // New content on a canvas empties that canvas's undo stack and the redo counts, so
                // nothing undone earlier can be redone after someone draws.
                LinkedList<Stroke2> undoStack = undoStacks.get(notify.canvasId);
                if (undoStack != null) {
                    undoStack.clear();
                }
                undoRedoState.clearRedoCounts();

                this.handleContentItems(notify.canvasId, notify.items, false);
            }
            break;
            case 3:
                // Types 3, 4 and 2 use only the first item of the notice; other types are ignored.
                handleUnDoNotify(notify.canvasId, notify.items.get(0));
                break;
            case 4:
                handleReDoNotify(notify.canvasId, notify.items.get(0));
                break;
            case 2:
                discardStaleLines(notify.canvasId, notify.items.get(0).seqId);
                break;
        }
    }

    private void handleContentItems(int canvasId, List<ProtocMessage.ContentItem> items, boolean isSnapshot) {
        // Items for other canvases are skipped one by one; a single repaint request follows the
        // whole batch if any item needed drawing.
        LinkedList<Stroke2> canvasStrokes = this.canvasItems.get(canvasId);
        if (canvasStrokes == null) {
            LOGGER.severe("handleContentNotify: canvas not found, canvasId=" + canvasId);
            return;
        }
        boolean flush = false;
        for (ProtocMessage.ContentItem item : items) {
            if (canvasId != item.canvasId) {
                LOGGER.severe("handleContentNotify: canvasId not match "
                        + canvasId + ", " + item.canvasId);
                continue;
            }

            // Only items for the current canvas are queued for drawing; others are stored as
            // already drawn.
            boolean needFlush = this.applyContentItem(currentCanvasId == canvasId,
                    canvasStrokes, item, isSnapshot, false, null);

            if (!flush && needFlush) {
                flush = true;
            }
        }

        if (flush) {
            if (this.renderer instanceof CustomRenderCallback) {
                ((CustomRenderCallback) this.renderer).setState(isSnapshot, renderToken++);
            } else {
                this.renderer.requestRender(renderToken++);
            }
        }
    }

    private void discardStaleLines(int canvasId, int seqId) {
        // Removes every stroke whose pageId is set and below seqId from both the undo stack and
        // the canvas list, flagging it erased. With seqId 10, pageId 7 goes, while pageId 10 and
        // pageId -1 stay.
        LinkedList<Stroke2> stack = this.undoStacks.get(canvasId);
        LinkedList<Stroke2> items = this.canvasItems.get(canvasId);
        if (stack == null || items == null) {
            return;
        }

        boolean invalid = false;
        Iterator<Stroke2> it = stack.iterator();
        while (it.hasNext()) {
            Stroke2 stroke = it.next();
            if (stroke.pageId != -1 && stroke.pageId < seqId) {
                // to erase item in the list
                stroke.erased = true;
                // remove from list
                it.remove();

                invalid = true;
            }
        }

        it = items.iterator();
        while (it.hasNext()) {
            Stroke2 stroke = it.next();
            if (stroke.pageId != -1 && stroke.pageId < seqId) {
                // to erase item in the list
                stroke.erased = true;
                // remove from list
                it.remove();

                invalid = true;
            }
        }

        // Only when the current canvas lost strokes is the drawing rebuilt, in the same way
        // switchCanvas does it, followed by a full repaint.
        if (canvasId == this.currentCanvasId && invalid) {
            synchronized (lock) {
                this.drawHistory.clear();
                this.pendingSegments.clear();

                for (Stroke2 stroke : items) {
                    if (stack.contains(stroke)) {
                        continue;
                    }
                    stroke.closed = false;
                    stroke.undo();
                    this.recordDrawLine(stroke);
                    this.pendingSegments.offer(stroke.getLastPoint());
                }
            }

            // full redraw
            this.fullRedraw.set(true);
            this.dirty.set(true);
            if (this.renderer instanceof CustomRenderCallback) {
                ((CustomRenderCallback) this.renderer).clear();
            }
            this.renderer.requestRender(Integer.MAX_VALUE);
        }

        // The counters are reset and both flags recomputed whether or not anything was removed.
        this.undoRedoState.reset();

        boolean blocked = isOperationBlockedLogged(MSG_UNDO, false);
        if (undoRedoState.updateUndoEnabled(!blocked, undoSelfOnly)) {
            listener.onUndoStatusChanged(UndoRedoState.isUndoEnabled(undoRedoState));
        }

        blocked = isOperationBlockedLogged(MSG_REDO, false);
        if (undoRedoState.updateRedoEnabled(!blocked, undoSelfOnly)) {
            listener.onRedoStatusChanged(UndoRedoState.isRedoEnabled(undoRedoState));
        }
    }

    private void handleClear(boolean clearRemote) {
        LOGGER.info("handleClear: " + clearRemote);
        // The remote request carries no seqId; the server's reply comes back to
        // handleContentResponse as type 2 and goes to discardStaleLines.
        if (clearRemote) {
            ProtocMessage.ContentRequest request = new ProtocMessage.ContentRequest();
            request.reqId = ContentCodec.nextReqId();
            request.type = 2;
            request.canvasId = this.currentCanvasId;
            service.sendRequest(5, request, request.reqId);
        }

        synchronized (lock) {
            this.drawHistory.clear();
            this.pendingSegments.clear();
        }

        this.dirty.set(true);
        // A CustomRenderCallback renderer is cleared directly instead of being asked for a full
        // repaint.
        if (this.renderer instanceof CustomRenderCallback) {
            ((CustomRenderCallback) this.renderer).clear();
        } else {
            this.renderer.requestRender(Integer.MAX_VALUE);
        }

        // Strokes are flagged erased before the list is emptied, so queued points or late batches
        // for them are dropped elsewhere.
        LinkedList<Stroke2> list = canvasItems.get(this.currentCanvasId);
        if (list != null) {
            for (Stroke2 stroke : list) {
                // to erase item in the list
                stroke.erased = true;
            }
            list.clear();
        }

        this.undoRedoState.reset();

        boolean blocked = isOperationBlockedLogged(MSG_UNDO, false);
        if (undoRedoState.updateUndoEnabled(!blocked, undoSelfOnly)) {
            listener.onUndoStatusChanged(UndoRedoState.isUndoEnabled(undoRedoState));
        }

        blocked = isOperationBlockedLogged(MSG_REDO, false);
        if (undoRedoState.updateRedoEnabled(!blocked, undoSelfOnly)) {
            listener.onRedoStatusChanged(UndoRedoState.isRedoEnabled(undoRedoState));
        }
    }

    private void handleReDoNotify(int canvasId, ProtocMessage.ContentItem item) {
        // Applies a redo reported by the server, and also redos rebuilt from a snapshot or from a
        // type-4 reply.
        LinkedList<Stroke2> strokes = canvasItems.get(canvasId);
        if (strokes == null) {
            LOGGER.severe("handleReDoNotify: canvas not found, canvasId="
                    + canvasId);
            return;
        }
        if (canvasId != item.canvasId) {
            LOGGER.severe("handleReDoNotify: canvasId not match "
                    + canvasId + ", " + item.canvasId);
            return;
        }

        LOGGER.info("handleReDoNotify1: " + item.contentSeq
                + ", seq=" + item.seqId);

        Stroke2 stroke = null;
        // Searches the undo stack from its head for the first stroke with the matching timestamp;
        // any match ends the search, but the stroke is taken only when its count is below
        // item.seqId, and its pageId then becomes that seqId.
        LinkedList<Stroke2> undoStack = undoStacks.get(canvasId);
        if (undoStack != null) {
            Iterator<Stroke2> it = undoStack.iterator();
            while (it.hasNext()) {
                Stroke2 line = it.next();
                if (line.timestamp.longValue() == item.contentSeq) {
                    LOGGER.info("handleReDoNotify=: " + line.count + " == " + item.seqId);
                    if (line.count < item.seqId) {
                        line.pageId = item.seqId;
                        it.remove();
                        stroke = line;
                    }
                    break;
                }
            }
        }

        if (stroke == null) {
            return;
        }

        LOGGER.info("handleReDoNotify2: " + item.contentSeq);

        if (stroke.count < item.seqId) {
            stroke.count = item.seqId;
        }

        // Unlocking lets a local redo pick this stroke again later.
        stroke.locked = false;

        if (stroke.visible != null) {
            // redo
            stroke.visible = Boolean.FALSE;
        }

        // Like handleRedo, the stroke goes to the end of the canvas list and is recorded and
        // queued again only if it has enough points.
        strokes.offer(stroke);

        undoRedoState.onLineRedone(stroke);

        stroke.undo();
        if (stroke.hasEnoughPoints()) {
            synchronized (lock) {
                this.recordDrawLine(stroke);
                this.pendingSegments.offer(stroke.getLastPoint());
            }
            this.renderer.requestRender(renderToken++);
        }
    }

    private void handleSnapshotResponse(ProtocMessage.SnapshotResponse response) {
        if (this.connectResponse == null) {
            return;
        }

        LOGGER.info("handleSnapshotResp: lastSegment=" + response.lastSegment);

        HashMap<Long, Integer> undoSeqs = new HashMap<>();
        HashMap<Long, Integer> redoSeqs = new HashMap<>();

        Set<Map.Entry<Integer, ProtocMessage.ContentBatch>> batchs = response.canvasMap.entrySet();
        for (Map.Entry<Integer, ProtocMessage.ContentBatch> contentBatch : batchs) {
            Integer canvasId = contentBatch.getKey();
            // Each canvas batch is sorted in order: items for another canvas are dropped, a clear
            // (type 2) discards stale strokes and forgets items gathered so far, and undo (3) and
            // redo (4) entries keep only the last state per seq. For seq 42 an undo followed by a
            // redo leaves only the redo.
            List<ProtocMessage.ContentItem> items = new ArrayList<>();
            undoSeqs.clear();
            redoSeqs.clear();

            Iterator<ProtocMessage.ContentItem> itemIterator = contentBatch.getValue().items.iterator();
            while (itemIterator.hasNext()) {
                ProtocMessage.ContentItem item = itemIterator.next();
                if (canvasId != item.canvasId) {
                    LOGGER.severe("handleSnapshotResp: canvasId not match "
                            + canvasId + ", " + item.canvasId);
                    itemIterator.remove();
                } else if (2 == item.type) {
                    discardStaleLines(canvasId, item.seqId);
                    items.clear();
                } else if (3 == item.type) {
                    undoSeqs.put(item.contentSeq, item.seqId);
                    redoSeqs.remove(item.contentSeq);
                } else if (4 == item.type) {
                    undoSeqs.remove(item.contentSeq);
                    redoSeqs.put(item.contentSeq, item.seqId);
                } else {
                    items.add(item);
                }
            }

            LinkedList<Stroke2> undoStack = undoStacks.get(canvasId);

            // lines undone in this snapshot go straight to the undo stack
            if (undoSeqs.size() > 0) {
                LinkedList<Stroke2> canvasStrokes = canvasItems.get(canvasId);
                Iterator<ProtocMessage.ContentItem> it = items.iterator();
                while (it.hasNext()) {
                    ProtocMessage.ContentItem item = it.next();
                    if (undoSeqs.containsKey(item.contentSeq)) {
                        this.applyContentItem(currentCanvasId == canvasId, canvasStrokes,
                                item, true, true, undoStack);
                        it.remove();
                    }
                }
            }

            // apply new item.
            this.handleContentItems(canvasId, items, true);

            // apply undo item.
            for (Map.Entry<Long, Integer> undo : undoSeqs.entrySet()) {
                ProtocMessage.ContentItem contentItem = new ProtocMessage.ContentItem();
                contentItem.canvasId = canvasId;
                contentItem.contentSeq = undo.getKey();
                contentItem.seqId = undo.getValue();
                this.handleUnDoNotify(canvasId, contentItem);
            }

            // apply redo items
            for (Map.Entry<Long, Integer> redo : redoSeqs.entrySet()) {
                ProtocMessage.ContentItem contentItem = new ProtocMessage.ContentItem();
                contentItem.canvasId = canvasId;
                contentItem.contentSeq = redo.getKey();
                contentItem.seqId = redo.getValue();
                this.handleReDoNotify(canvasId, contentItem);
            }


            // delayed cleanup of redo stacks
            LinkedList<Stroke2> canvasStrokes = canvasItems.get(canvasId);
            int lastPageId = 0;
            if (!canvasStrokes.isEmpty()) {
                lastPageId = canvasStrokes.getLast().pageId;
            }
            if (undoStack != null) {
                Iterator<Stroke2> strokeIterator = undoStack.iterator();
                while (strokeIterator.hasNext()) {
                    Stroke2 stroke = strokeIterator.next();
                    if (!stroke.locked || stroke.pageId >= lastPageId) {
                        continue;
                    }
                    LOGGER.info("handleSnapshotResp.delayCleanReDoStack: seq=" + stroke.timestamp
                            + ", delay=" + stroke.locked
                            + ", " + stroke.pageId + "<" + lastPageId);
                    strokeIterator.remove();
                }
            }
        }
    }

    private void handleCanvasNewResponse(ProtocMessage.CanvasNewResponse response) {
        // Cleared before the lookup, so even an unmatched reply allows a new create.
        this.pendingCanvasId = null;
        int tempId = -response.reqId;
        LinkedList<Stroke2> strokes = this.canvasItems.get(tempId);
        if (strokes == null) {
            LOGGER.severe("handleCanvasNewResp canvas not found, seq=" + tempId);
            return;
        }

        // The stroke list and undo stack move from the temporary id to the server's id.
        this.canvasItems.remove(tempId);
        this.canvasItems.put(response.canvasId, strokes);

        LinkedList<Stroke2> undoStack = undoStacks.get(tempId);
        undoStacks.remove(tempId);
        undoStacks.put(response.canvasId, undoStack);

        // A new canvas object owned by selfUid replaces the temporary one, copying its name and
        // background fields.
        RtcWhiteBoardCanvas oldCanvas = this.canvases.get(tempId);
        this.canvases.remove(tempId);
        RtcWhiteBoardCanvas canvas = new RtcWhiteBoardCanvas(selfUid, response.canvasId);
        canvas.name = oldCanvas.name;
        canvas.backgroundColor = oldCanvas.backgroundColor;
        canvas.backgroundId = oldCanvas.backgroundId;
        canvas.backgroundUri = oldCanvas.backgroundUri;
        this.canvases.put(canvas.id, canvas);

        listener.onCanvasCreated(new RtcWhiteBoardMessage<>(response.respCode, canvas));

        // Only a respCode of 0 switches the view to the new canvas; the listener hears the outcome
        // in every case.
        if (response.respCode == 0) {
            switchCanvas(response.canvasId, -1);
        }
    }

    private void handleCanvasNewNotify(ProtocMessage.CanvasMessage message) {
        // A notice for a known canvas only logs and does not refresh the canvas info; either way
        // the undo stack is ensured and the view switches to the announced canvas.
        ProtocMessage.CanvasInfo canvasInfo = message.property;
        LinkedList<Stroke2> strokes = this.canvasItems.get(canvasInfo.canvasId);
        if (strokes != null) {
            LOGGER.warning("old canvas notify, canvasId=" + message.property);
        } else {
            LOGGER.info("new canvas notify, canvasId=" + message.property);
            strokes = new LinkedList<>();
            this.canvasItems.put(canvasInfo.canvasId, strokes);

            // sync canvas
            updateCanvasFromInfo(canvasInfo);
        }

        // sync undo stack.
        LinkedList<Stroke2> undoStack = undoStacks.get(canvasInfo.canvasId);
        if (undoStack == null) {
            undoStacks.put(canvasInfo.canvasId, new LinkedList<>());
        }

        switchCanvas(canvasInfo.canvasId, -1);
    }

    private void handleCanvasUpdateResponse(ProtocMessage.CanvasUpdateResponse response) {
        final RtcWhiteBoardCanvas canvas = this.canvases.get(response.canvasId);
        // The reply is accepted only when the stored canvas equals the pending update object;
        // otherwise the pending update stays set.
        if (canvas == null || !canvas.equals(this.pendingCanvasUpdate)) {
            LOGGER.severe("handleCanvasUpdateResp local canvas error");
            return;
        }

        // The local canvas takes the requested values only on success, but the pending slot is
        // cleared and the listener told in both cases.
        if (response.respCode == 0) {
            canvas.name = this.pendingCanvasUpdate.name;
            canvas.backgroundColor = this.pendingCanvasUpdate.backgroundColor;
            canvas.backgroundId = this.pendingCanvasUpdate.backgroundId;
            canvas.backgroundUri = this.pendingCanvasUpdate.backgroundUri;
        }
        this.pendingCanvasUpdate = null;

        listener.onCanvasUpdated(new RtcWhiteBoardMessage<>(response.respCode, canvas));
    }

    private void handleCanvasUpdateNotify(ProtocMessage.CanvasUpdateNotify notify) {
        // Changes from others are applied at once and reported without a response code.
        RtcWhiteBoardCanvas whiteBoardCanvas = updateCanvasFromInfo(notify.property);
        listener.onCanvasUpdated(new RtcWhiteBoardMessage<>(whiteBoardCanvas));
    }

    private void handleRoleGrantResponse(ProtocMessage.RedoMessage response) {
        final ProtocMessage.RoleGrantRequest request = this.pendingRoleGrant;
        // The reply is matched to the single stored request, whose uid and role are reported with
        // the reply's code.
        listener.onRoleChanged(new RtcWhiteBoardMessage<>(response.respCode,
                new RtcWhiteBoardRole(request.authorizedUid, request.role)));
        this.pendingRoleGrant = null;
    }

    /**
     * The stored role feeds isOperationBlockedLogged, so permissions follow this notify when it
     * names this client.
     */
    private void handleRoleChangeNotify(ProtocMessage.RoleChangeNotify notify) {
        if (selfUid.equals(notify.authorizedUid)) {
            this.connectResponse.role = notify.role;
        }
        final RtcWhiteBoardMessage<RtcWhiteBoardRole> message;
        // Every notice is passed on, whether it names this client or another one.
        message = new RtcWhiteBoardMessage<>(new RtcWhiteBoardRole(notify.authorizedUid, notify.role));
        listener.onRoleChanged(message);
    }

    private void handleModeResponse(ProtocMessage.ConfigResponse response) {
        // Reports the requested mode with the reply's code; the stored connect mode changes only
        // through handleModeNotify.
        listener.onModeChanged(new RtcWhiteBoardMessage<>(response.respCode, this.pendingMode));
        this.pendingMode = null;
    }

    private void handleModeNotify(ProtocMessage.ModeNotify notify) {
        // Updating the stored mode changes the mode-1 rule in isOperationBlockedLogged for the
        // next check.
        this.connectResponse.mode = notify.mode;
        listener.onModeChanged(new RtcWhiteBoardMessage<>(RtcWhiteBoardMode.getMode(notify.mode)));
    }

    private boolean applyContentItem(boolean currentCanvas, LinkedList<Stroke2> strokes,
                                     ProtocMessage.ContentItem item,
                                     boolean isSnapshot, boolean isUnDo, LinkedList<Stroke2> undoStack) {
        try {
            if (TextUtils.isEmpty(item.uid)) {
                LOGGER.info("receive error line ");
                return false;
            }

            List<long[]> coords;
            long seqId = item.contentSeq;
            boolean fromSelf = selfUid.equals(item.uid);

            coords = ContentCodec.decodePoints(item.content);

            if (coords.isEmpty()) {
                LOGGER.info("not point in the line, ignore, lineSeq="
                        + seqId + ", uid=" + item.uid);
                return false;
            }

            // A seq not in the cache starts a new stroke; its first coordinate must hold 4 values,
            // the third and the decoded fourth of which go to the Stroke2 constructor.
            Stroke2 stroke = contentsBySeq.get(seqId);
            if (stroke == null) {
                long[] points = coords.get(0);
                if (points.length != 4) {
                    LOGGER.info("first point error, ignore, lineSeq="
                            + seqId + ", uid=" + item.uid);
                    return false;
                }
                stroke = new Stroke2(item.canvasId, seqId, item.seqId, ContentCodec.decodeAttribute(points[3]), (int) points[2], fromSelf);
                contentsBySeq.put(seqId, stroke);
                strokes.offer(stroke);

                // Counting an undone stroke as added and then undone leaves lineCount unchanged
                // and raises undoneCount by one.
                if (isUnDo && undoStack != null) {
                    undoStack.push(stroke);

                    undoRedoState.onLineAdded(stroke);
                    undoRedoState.onLineUndone(stroke);
                }

                LOGGER.info("onLineArrival: new line, uid=" + item.uid
                        + ", seq=" + stroke.timestamp + ", unDo=" + isUnDo + ", cacheSize=" + contentsBySeq.size());

                // A new stroke from a uid finishes that uid's previous tracked stroke; only
                // snapshot strokes start being tracked.
                Stroke2 prev = uidLastLine.remove(item.uid);
                if (prev != null && prev.brushType != 2) {
                    prev.brushType = 2;
                }

                if (isSnapshot) {
                    uidLastLine.put(item.uid, stroke);
                }
            } else if (!isSnapshot) {
                if (uidLastLine.get(item.uid) == stroke) {
                    uidLastLine.remove(item.uid);
                }
            }

            // Erased strokes and strokes already at brushType 2 take no more points.
            if (stroke.erased) {
                return false;
            } else if (stroke.brushType == 2) {
                LOGGER.info("onLineArrival: duplicated line , uid=" + item.uid
                        + ", seq=" + stroke.timestamp + ", cacheSize=" + contentsBySeq.size());
                return false;
            }

            int n = coords.size();
            long[] p;
            p = coords.get(n - 1);
            boolean completed;
            // A stroke is complete when the item says completed 2 or when the last coordinate has
            // a third value of 0; it then leaves the cache.
            if (item.completed == 0x2 || (p.length >= 3 && p[2] == 0L)) {
                completed = true;
                contentsBySeq.remove(stroke.timestamp);
                LOGGER.info("onLineArrival: completed line, uid=" + item.uid
                        + ", seq=" + stroke.timestamp + ", cacheSize=" + contentsBySeq.size());
            } else {
                completed = false;
            }

            // Undone strokes and strokes on other canvases only store their points as already
            // drawn; their completion is still recorded.
            if (isUnDo || !currentCanvas) {
                this.addSegments(stroke, coords, item.seqId);

                if (completed) {
                    stroke.brushType = 2;
                }
                return false;
            }

            boolean needDraw;
            // Outside a snapshot, this client's own content is stored as already drawn and asks
            // for no repaint; a snapshot, or another client's content, is queued for drawing.
            if (fromSelf) {
                if (isSnapshot) {
                    needDraw = this.appendSegments(stroke, coords, item.seqId);
                } else {
                    this.addSegments(stroke, coords, item.seqId);
                    needDraw = false;
                }
            } else {
                needDraw = this.appendSegments(stroke, coords, item.seqId);
            }

            if (completed) {
                stroke.brushType = 2;
            }

            return needDraw || completed;
        } catch (Exception e) {
            // for safe
            LOGGER.severe(Log.getStackTraceString(e));
        }

        return false;
    }

    private void recordDrawLine(Stroke2 stroke) {
        // closed keeps a stroke from entering drawHistory twice; undo, switchCanvas and
        // discardStaleLines clear it so the stroke can be recorded again.
        if (stroke.closed) {
            return;
        }
        stroke.closed = true;
        if (stroke.lastTime < this.renderToken) {
            stroke.lastTime = this.renderToken;
        }

        boolean undoEnableChange;
        boolean undoEnableState;

        boolean redoEnableChange;
        boolean redoEnableState;

        // The enabled flags are computed under lock, and the listener is called after releasing
        // it.
        synchronized (lock) {
            this.drawHistory.offer(stroke);

            undoRedoState.onLineAdded(stroke);

            boolean blocked = isOperationBlockedLogged(MSG_UNDO, false);
            undoEnableChange = undoRedoState.updateUndoEnabled(!blocked, undoSelfOnly);
            undoEnableState = UndoRedoState.isUndoEnabled(undoRedoState);

            blocked = isOperationBlockedLogged(MSG_REDO, false);
            redoEnableChange = undoRedoState.updateRedoEnabled(!blocked, undoSelfOnly);
            redoEnableState = UndoRedoState.isRedoEnabled(undoRedoState);
        }

        if (undoEnableChange) {
            listener.onUndoStatusChanged(undoEnableState);
        }

        if (redoEnableChange) {
            listener.onRedoStatusChanged(redoEnableState);
        }
    }

    private boolean appendSegments(Stroke2 stroke, List<long[]> coords, int id) {
        // Each coordinate becomes a queued point; only the first recordDrawLine call for an
        // unclosed stroke has an effect.
        synchronized (lock) {
            for (long[] coord : coords) {
                Point2 point = new Point2((int) coord[0], (int) coord[1]);
                point.index = id;

                stroke.addPoint(point, false);
                this.recordDrawLine(stroke);
                this.pendingSegments.offer(point);
            }
        }

        return stroke.hasEnoughPoints();
    }

    @Override
    public Set<Integer> getWhats() {
        return handledWhats;
    }

    /**
     * Holds counts of undoable and redoable strokes, with strokes that have isEraser set also
     * counted separately for self-only mode, and remembers the last enabled flags so callers
     * notify the listener only on a change.
     */
    public static class UndoRedoState {
        // lines that can be undone
        private int lineCount;
        // local line count, can *own* do undo
        private int selfLineCount;

        // lines that can be redone
        private int undoneCount;
        private int undoneSelfCount;

        private boolean undoEnabled;
        private boolean redoEnabled;

        private UndoRedoState() {
        }

        public static boolean isUndoEnabled(UndoRedoState state) {
            return state.undoEnabled;
        }

        public static boolean isRedoEnabled(UndoRedoState state) {
            return state.redoEnabled;
        }

        public void onLineUndone(Stroke2 stroke) {
            // Moves one stroke from the undoable to the redoable count, and the same for the
            // isEraser counters.
            undoneCount++;
            lineCount--;

            if (stroke.isEraser) {
                selfLineCount--;
                undoneSelfCount++;
            }
        }

        public void onLineAdded(Stroke2 stroke) {
            lineCount++;
            if (stroke.isEraser) {
                selfLineCount++;
            }
        }

        public void onLineRedone(Stroke2 stroke) {
            // Does not raise lineCount; that happens when the redone stroke passes through
            // recordDrawLine's onLineAdded.
            undoneCount--;
            if (stroke.isEraser) {
                undoneSelfCount--;
            }
        }

        public void reset() {
            lineCount = 0;
            selfLineCount = 0;

            undoneCount = 0;
            undoneSelfCount = 0;
        }

        public void clearRedoCounts() {
            // Keeps the undoable counts and zeroes only the redoable ones, as happens when new
            // drawing makes earlier undos unreachable.
            undoneCount = 0;
            undoneSelfCount = 0;
        }

        public boolean updateUndoEnabled(boolean enabled, boolean undoSelfOnly) {
            // The flag is the permission result and a positive count, and true is returned only on
            // a flip: with lineCount 0 and the flag previously true, the flag becomes false and
            // true is returned, so the caller tells the listener.
            enabled = enabled && (undoSelfOnly ? selfLineCount > 0 : lineCount > 0);
            if (enabled == undoEnabled) {
                return false;
            } else {
                undoEnabled = enabled;
                return true;
            }
        }

        public boolean updateRedoEnabled(boolean enabled, boolean undoSelfOnly) {
            // Same rule as updateUndoEnabled, judged by the redoable counts.
            enabled = enabled && (undoSelfOnly ? undoneSelfCount > 0 : undoneCount > 0);
            if (enabled == redoEnabled) {
                return false;
            } else {
                redoEnabled = enabled;
                return true;
            }
        }
    }

    static {
        // Role permission sets grow with the role number: 0 may only close, 1 may also draw, 2
        // adds undo, redo, clear and canvas operations, and 3 and 4 add role grants and mode
        // changes.
        Set<Integer> set;

        set = new HashSet<>();
        set.add(MSG_CLOSE);
        rolePermissions.put(0, set);

        set = new HashSet<>();
        set.add(MSG_CLOSE);
        set.add(MSG_SEGMENT_ADD);
        rolePermissions.put(1, set);

        set = new HashSet<>();
        set.add(MSG_CLOSE);
        set.add(MSG_SEGMENT_ADD);
        set.add(MSG_UNDO);
        set.add(MSG_REDO);
        set.add(MSG_LOCAL_CLEAR);
        set.add(MSG_CANVAS_CREATE);
        set.add(MSG_CANVAS_UPDATE);
        set.add(MSG_CANVAS_SWITCH);
        rolePermissions.put(2, set);

        set = new HashSet<>();
        set.add(MSG_CLOSE);
        set.add(MSG_SEGMENT_ADD);
        set.add(MSG_UNDO);
        set.add(MSG_REDO);
        set.add(MSG_LOCAL_CLEAR);
        set.add(MSG_CANVAS_CREATE);
        set.add(MSG_CANVAS_UPDATE);
        set.add(MSG_CANVAS_SWITCH);
        set.add(MSG_ROLE_GRANT);
        set.add(MSG_SET_MODE);
        rolePermissions.put(3, set);
        rolePermissions.put(4, set);


        // blocked in mode 1 for roles below editor.
        restrictedFreeModeOps.add(MSG_CANVAS_CREATE);
        restrictedFreeModeOps.add(MSG_CANVAS_UPDATE);
        restrictedFreeModeOps.add(MSG_CANVAS_SWITCH);
        restrictedFreeModeOps.add(MSG_ROLE_GRANT);
        restrictedFreeModeOps.add(MSG_SET_MODE);

        // readonly.
        readonlyBlockedOps.add(MSG_SEGMENT_ADD);
        readonlyBlockedOps.add(MSG_UNDO);
        readonlyBlockedOps.add(MSG_REDO);
        readonlyBlockedOps.add(MSG_LOCAL_CLEAR);


        // whats handled by handleMessage
        handledWhats.add(MSG_SEGMENT_ADD);
        handledWhats.add(MSG_LOCAL_CLEAR);
        handledWhats.add(MSG_CLOSE);
        handledWhats.add(MSG_UNDO);
        handledWhats.add(MSG_REDO);
        handledWhats.add(MSG_CANVAS_CREATE);
        handledWhats.add(MSG_CANVAS_UPDATE);
        handledWhats.add(MSG_CANVAS_SWITCH);
        handledWhats.add(MSG_ROLE_GRANT);
        handledWhats.add(MSG_SET_MODE);
        handledWhats.add(MSG_SET_SELF_UNDO);
        handledWhats.add(MSG_SET_EDITABLE);
        handledWhats.add(MSG_BACKGROUND);
        handledWhats.add(MSG_CONTENT_COMPLETED_END);
    }
}
