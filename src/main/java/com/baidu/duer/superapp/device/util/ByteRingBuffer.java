/*
 * Keeps the latest bytes written into a fixed-size array, overwriting the oldest once full, and
 * copies them out oldest first. write advances writePos and raises size up to capacity. toBytes
 * reads those two fields to tell whether the data still begins at index 0 or must be unrolled from
 * writePos.
 */
package com.baidu.duer.superapp.device.util;

/**
 * 环形队列
 */

public class ByteRingBuffer {

    public static final int DEFAULT_CAPACITY = 64000;

    public byte[] buffer;
    public int writePos;
    public int size;
    public int capacity;

    public ByteRingBuffer() {
        this(DEFAULT_CAPACITY);
    }

    public ByteRingBuffer(int capacity) {
        this.buffer = new byte[capacity];
        this.writePos = 0;
        this.size = 0;
        this.capacity = buffer.length;
    }

    public byte[] toBytes() {
        // Not yet full means nothing has wrapped, so the bytes sit at 0..size. When full with
        // capacity 8 and writePos 3, buffer[3..8) is oldest and goes first, then buffer[0..3).
        if (size != capacity) {
            byte[] dest = new byte[size];
            System.arraycopy(buffer, 0, dest, 0, size);
            return dest;
        }
        byte[] dest = new byte[buffer.length];
        if (writePos < size) {
            System.arraycopy(buffer, writePos, dest, 0, size - writePos);
        }

        System.arraycopy(buffer, 0, dest, size - writePos, writePos);
        return dest;
    }

    public void write(byte[] data) {
        if (writePos + data.length <= capacity) {
            System.arraycopy(data, 0, buffer, writePos, data.length);
            writePos += data.length;
            size = size < capacity ? size + data.length : size;
            return;
        }

        // Wrap example: capacity 8, writePos 6 and 5 bytes puts 2 bytes at 6..7 and 3 at 0..2,
        // leaving writePos 3. A remainder larger than capacity keeps only the last capacity bytes.
        int firstLen = capacity - writePos;
        System.arraycopy(data, 0, buffer, writePos, firstLen);
        size = capacity;
        int secondLen = data.length - firstLen;
        if (secondLen > capacity) {
            System.arraycopy(data, data.length - capacity, buffer, 0, capacity);
            writePos = 0;
            return;
        }
        System.arraycopy(data, firstLen, buffer, 0, secondLen);
        writePos = secondLen;
    }

}
