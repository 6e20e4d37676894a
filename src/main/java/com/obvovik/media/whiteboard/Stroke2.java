/*
 * Holds one stroke's points in two queues: pending points that are received but not yet rendered,
 * and drawn points. Callers add points, check hasEnoughPoints, then call splitPoints to move
 * pending points into drawn and get curve pieces. A piece has four points, or two or three for
 * brushType 2. Its ends are midpoints, and splitAnchor carries the shared control point from one
 * piece to the next. Points added with multicast also collect in points, which flushBatch packs
 * into Segments held in batches until finishBatch removes them. Methods that touch the queues are
 * synchronized on the stroke.
 */
package com.obvovik.media.whiteboard;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class Stroke2 {
    public static final float ONE = 1f;
    public static final float HALF = 0.5f;
    public static final float ZERO = 0f;

    public final int id;
    public float[] color;
    public int width;


    private final LinkedList<Point2> drawn;
    private final LinkedList<Point2> pending;
    public final ArrayList<Vec2f> vertices;
    /**
     * Holds the page ids and point indexes that pass recordRemovedId; the set makes repeats
     * collapse.
     */
    public final Set<Integer> removedIds;
    public int pageId;
    public int brushType = -1;
    public Long timestamp;
    public boolean erased = false;
    public int count = 0;
    public boolean closed = false;
    public int lastTime = Integer.MIN_VALUE;
    /**
     * Stays false until the first flushBatch, which alone writes the width and colour header and
     * needs more points.
     */
    private boolean started;
    public Boolean visible;
    public boolean locked = false;
    public final boolean isEraser;
    /**
     * Set by finishBatch for a first batch and cleared by commitPending; undo trims pending back
     * to this point.
     */
    private Point2 lastPoint;

    private final SparseArray<Segment> batches;
    private List<Point2> points;

    private Stroke2(int sid, long ts, float[] c, int w, boolean e) {
        this.id = sid;
        this.color = c;
        this.width = w;
        this.timestamp = ts;
        this.drawn = new LinkedList<>();
        this.pending = new LinkedList<>();
        this.vertices = new ArrayList<>(3);
        this.removedIds = new HashSet<>();
        this.started = false;
        this.isEraser = e;
        this.batches = new SparseArray<>();
    }

    /**
     * Passes true for the eraser flag. It creates the multicast list and leaves pageId at -1 so
     * that finishBatch adopts a page id.
     */
    public Stroke2(int sid, long ts, float[] c, int w) {
        this(sid, ts, c, w, true);
        this.pageId = -1;
        this.points = new ArrayList<>(4);
    }

    public Stroke2(int sid, long ts, int pid, float[] c, int w, boolean eraser) {
        this(sid, ts, c, w, eraser);
        this.pageId = pid;
    }

    public Stroke2(long ts) {
        this.timestamp = ts;
        this.id = 0;
        this.color = null;
        this.drawn = new LinkedList<>();
        this.pending = new LinkedList<>();
        this.vertices = new ArrayList<>();
        this.removedIds = new HashSet<>();
        this.isEraser = false;
        this.batches = new SparseArray<>();
    }

    /**
     * An unknown or already finished id is ignored. Otherwise the batch is dropped, so a second
     * call for the same id does nothing.
     */
    public void finishBatch(int sid, int pageId, boolean isFirst) {
        Segment batch = batches.get(sid);
        if (batch == null) return;
        batches.remove(sid);
        if (this.pageId == -1) this.pageId = pageId;
        recordRemovedId(pageId);
        if (isFirst) {
            // flushBatch only builds batches with at least one point, so size - 1 is a valid last
            // index.
            this.lastPoint = batch.points.get(batch.size - 1);
        }
        batch.points.clear();
        batch.coords.clear();
    }

    private void recordRemovedId(int id) {
        // Negative values, including Point2.INVALID and the default pageId of -1, are never
        // recorded.
        if ((id < 0)) return;
        removedIds.add(id);
    }

    /**
     * Callers must first check that pending is non-empty; the point moves from pending to the tail
     * of drawn.
     */
    private Point2 dequeuePoint() {
        Point2 p = pending.poll();
        drawn.offer(p);
        return p;
    }

    public synchronized boolean hasPending() {
        return !pending.isEmpty();
    }

    public synchronized boolean hasEnoughPoints() {
        boolean firstDrawn = drawn.isEmpty();
        int n = pending.size();
        // These thresholds match the splitPoints branches. A first piece needs 5 pending points
        // and later pieces need 4. For brushType 2 it is 2 and then 1.
        return (firstDrawn && n > 4) || (!firstDrawn && n > 3) ||
                (brushType == 2
                        && ((firstDrawn && n >= 2) || (!firstDrawn && n >= 1)));
    }

    public synchronized void commitPending() {
        drawn.addAll(pending);
        pending.clear();
        lastPoint = null;
    }

    /**
     * @param points the complete new polygon if any
     * @return if entire stroke completed after split
     */
    public synchronized SplitResult splitPoints(Point2[] points) {
        int segNum = 0;
        int sz1 = drawn.size();
        int sz2 = pending.size();
        if (sz1 == 0 && sz2 > 4) {
            points[0] = dequeuePoint();
            points[1] = dequeuePoint();
            points[2] = dequeuePoint();
            points[3] = dequeuePoint();

            Point2 next = pending.peek();
            // Example: for pending P0 to P4, P0 to P3 move to drawn and points[3] becomes the
            // midpoint of P2 and P4. With P2 = (10,0) and P4 = (20,4) that is (15,2). Division
            // truncates, so (1+2)/2 gives 1.
            splitAnchor = points[2];
            int x = (points[2].posX + next.posX) / 2;
            int y = (points[2].posY + next.posY) / 2;
            points[3] = new Point2(x, y, this);
            segNum = 4;
        } else if (sz1 > 0 && sz2 > 3) {
            points[1] = dequeuePoint();
            int x = (splitAnchor.posX + points[1].posX) / 2;
            int y = (splitAnchor.posY + points[1].posY) / 2;
            // Starts the new piece at the midpoint of the previous anchor and the first new point,
            // so consecutive pieces join.
            points[0] = new Point2(x, y, this);

            points[2] = dequeuePoint();
            points[3] = dequeuePoint();
            Point2 next = pending.peek();

            splitAnchor = points[2];
            x = (points[2].posX + next.posX) / 2;
            y = (points[2].posY + next.posY) / 2;
            // P2 is dequeued but replaced by the midpoint of the third point and the still-pending
            // fourth. Like the other midpoint points made without a stroke argument, it has a null
            // stroke.
            points[3] = new Point2(x, y);
            segNum = 4;
        } else if (brushType == 2) {
            if (sz1 == 0 && sz2 > 1) {
                // Nothing drawn yet
                points[0] = dequeuePoint();
                points[1] = dequeuePoint();
                // With exactly 2 pending points, both are consumed as a plain 2-point piece.
                if (sz2 <= 2) {
                    segNum = 2;
                } else {
                    splitAnchor = points[1];

                    // Midpoint between tail and next pending point
                    points[2] = pending.peek();
                    int x = (points[1].posX + points[2].posX) / 2;
                    int y = (points[1].posY + points[2].posY) / 2;
                    points[2] = new Point2(x, y);
                    segNum = 3;
                }
            } else if (sz1 > 0 && sz2 > 1) {
                // Stroke already has drawn points
                points[1] = dequeuePoint();
                int x = (splitAnchor.posX + points[1].posX) / 2;
                int y = (splitAnchor.posY + points[1].posY) / 2;
                points[0] = new Point2(x, y);

                splitAnchor = points[1];
                points[2] = pending.peek();
                x = (points[1].posX + points[2].posX) / 2;
                y = (points[1].posY + points[2].posY) / 2;
                points[2] = new Point2(x, y);
                segNum = 3;
            } else if (sz1 > 0 && sz2 == 1) {
                // not empty stroke, drawing last point
                points[0] = drawn.getLast();
                points[1] = dequeuePoint();
                segNum = 2;
            }
        }

        boolean isEnd = false;
        // done is also true when pending was already empty.
        if (pending.size() == 0) isEnd = true;
        return new SplitResult(segNum, isEnd);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Stroke2 stroke = (Stroke2) o;
        // Strokes match on timestamp alone, whatever their id or points; two null timestamps are
        // equal.
        return Objects.equals(timestamp, stroke.timestamp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }

    public synchronized void undo() {
        // Drawn points are placed before any points already pending.
        pending.addAll(0, drawn);
        drawn.clear();
        // Without lastPoint, every point is simply back in pending.
        if (lastPoint == null) return;
        Iterator<Point2> iter = pending.descendingIterator();
        while (iter.hasNext()) {
            Point2 p = iter.next();
            // Point2 does not override equals, so this matches the same instance. If lastPoint is
            // absent, every pending point is removed. For example, with pending A, B, C and
            // lastPoint B, only C is removed.
            if (lastPoint.equals(p)) break;
            else iter.remove();
        }
    }

    public synchronized void addPoint(Point2 point, boolean multicast) {
        point.stroke = this;
        pending.offer(point);
        // points exists only when the four-argument constructor built this stroke.
        if (multicast) points.add(point);
        recordRemovedId(point.index);
    }

    public synchronized boolean isDrawn(Point2 point) {
        return drawn.contains(point);
    }

    public synchronized void addDrawnPoint(Point2 point) {
        if (point.stroke == null) point.stroke = this;
        drawn.offer(point);
        recordRemovedId(point.index);
    }

    private Point2 splitAnchor;

    public synchronized Point2 getLastPoint() {
        Point2 point = null;
        // Pending points arrive after drawn ones, so the pending tail is the newest.
        if (pending.size() > 0) point = pending.getLast();
        else if (drawn.size() > 0) point = drawn.getLast();
        return point;
    }

    public synchronized Segment flushBatch() {
        int sz = points.size();
        // A first batch needs 5 points, or 2 for brushType 2. Later batches need 4, or 1 for
        // brushType 2.
        boolean shouldSend = ((brushType != 2 && !started && sz > 4)
                || (started && sz > 3)) || (brushType == 2
                && ((!started && sz > 1) || (started && sz > 0)));

        if (!shouldSend) return null;
        Segment seg = new Segment(ContentCodec.nextId(), sz);
        for (int i = 0; i < sz; i++) {
            Point2 p = points.get(i);
            if (!started && i == 0) {
                // Scales each channel from 0 to 1 into 0 to 255, with color[0] in the top byte.
                // For example, {1, 0, 0.5, 1} gives 0xFF007FFF.
                long ARGB = ((long) (color[0] * 255) & 0xFF) << 24
                        | ((long) (color[1] * 255) & 0xFF) << 16
                        | ((long) (color[2] * 255) & 0xFF) << 8
                        | (int) (color[3] * 255) & 0xFF;
                seg.coords.add(new long[]{p.posX, p.posY, width, ARGB});
            } else if (brushType == 2 && i == sz - 1) {
                // The trailing 0 marks the final point of a brushType 2 batch.
                seg.coords.add(new long[]{p.posX, p.posY, 0});
            } else {
                seg.coords.add(new long[]{p.posX, p.posY});
            }
            seg.points.add(p);
        }
        // Kept by id until finishBatch releases it.
        batches.put(seg.id, seg);

        points.clear();
        started = true;
        return seg;
    }

    /**
     * count tells how many leading entries of the splitPoints array are filled. done is true when
     * no points remain pending.
     */
    public static class SplitResult {
        public final int count;
        public final boolean done;

        public SplitResult(int count, boolean done) {
            this.count = count;
            this.done = done;
        }
    }

    /**
     * coords and points run in parallel by index; size is the point count at creation.
     */
    public static class Segment {
        public final int id;
        public final int size;
        public final List<long[]> coords;
        public final List<Point2> points;

        public Segment(int id, int size) {
            this.id = id;
            this.size = size;
            this.coords = new ArrayList<>(size);
            this.points = new ArrayList<>(size);
        }
    }
}
