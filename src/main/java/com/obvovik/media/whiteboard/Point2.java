/*
 * A mutable integer point on the whiteboard, optionally tied to the Stroke2 that owns it, with an
 * index slot.
 */
package com.obvovik.media.whiteboard;

public class Point2 {
    public static final int MAX_SIZE = 1000;

    public Stroke2 stroke;
    public int posX;
    public int posY;

    public static final int INVALID = -1;
    /**
     * Stroke2 records only indexes of zero or more, so INVALID points are skipped there.
     */
    public int index = INVALID;

    public Point2(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.stroke = null;
    }

    public Point2(int x, int y, Stroke2 stroke) {
        this.posX = x;
        this.posY = y;
        this.stroke = stroke;
    }

    @Override
    public String toString() {
        return "[" + posX + ", " + posY + "]";
    }
}
