/*
 * A mutable 2D float vector. add and subtract return new vectors, while scale and normalize change
 * this instance, and normalize returns it. equals uses Float.compare, so NaN equals NaN and 0.0
 * differs from -0.0. hashCode hashes the same two fields.
 */
package com.obvovik.media.whiteboard;

import java.util.Objects;

public class Vec2f {
    public float x;
    public float y;

    public Vec2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static Vec2f add(Vec2f v1, Vec2f v2) {
        return new Vec2f(v1.x + v2.x, v1.y + v2.y);
    }

    public static Vec2f subtract(Vec2f v1, Vec2f v2) {
        return new Vec2f(v1.x - v2.x, v1.y - v2.y);
    }

    public void scale(float s) {
        this.x *= s;
        this.y *= s;
    }

    public float dot(Vec2f v) {
        return x * v.x + y * v.y;
    }

    public Vec2f normalize() {
        // Pythagorean length: for example (3,4) has length 5 and becomes (0.6,0.8).
        float lineLength = (float) Math.sqrt(x * x + y * y);
        try {
            this.x /= lineLength;
            this.y /= lineLength;
            return this;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Vec2f vec2f = (Vec2f) o;
        return Float.compare(vec2f.x, x) == 0 && Float.compare(vec2f.y, y) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y);
    }

    @Override
    public String toString() {
        return "Vec2f [x=" + x + ", y=" + y + "]";
    }
}
