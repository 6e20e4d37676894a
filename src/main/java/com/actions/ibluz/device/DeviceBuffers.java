/*
 * Byte buffering for a device link. CommandPacket packs a 16-bit value and a type into four bytes.
 * ChunkQueue holds up to ten outgoing buffers and hands out the head buffer in pieces of chunkSize
 * bytes, notifying its listener each time a new head is loaded; the caller reads until it is empty
 * and then dequeues. ChunkedInputBuffer gathers written packets into a fixed-size buffer and
 * queues the buffer when it is full, and a reader blocks until enough queued bytes exist to
 * satisfy a read.
 */
package com.actions.ibluz.device;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DeviceBuffers {
    public static abstract class ChunkListener {
        public abstract void onChunkReady();
    }

    public static class CommandPacket {
        public static final int TYPE_COMMAND = 0;
        public static final int TYPE_EVENT = 2;
        public static final int TYPE_RESPONSE = 1;
        public int type;
        public int value;

        public CommandPacket(int type, int value) {
            this.type = type;
            this.value = value;
        }

        /**
         * Reads value little-endian from bytes 0 and 1 and type from byte 2 as a signed byte; for
         * example {0x34, 0x12, 0x01} gives value 0x1234 and type 1, so the array needs at least
         * three bytes.
         */
        public CommandPacket(byte[] packet) {
            this.value = ((packet[1] & 255) << 8) | (packet[0] & 255);
            this.type = packet[2];
        }

        public int getValue() {
            return this.value;
        }

        public int getType() {
            return this.type;
        }

        /**
         * Uses the same layout as the byte-array constructor, with a zero fourth byte; value bits
         * above the low 16 are dropped.
         */
        public byte[] toBytes() {
            return new byte[]{(byte) (this.value & 255), (byte) ((this.value >> 8) & 255), (byte) this.type, (byte) 0};
        }
    }

    public static class ChunkQueue {
        public static final int DEFAULT_CHUNK_SIZE = 20;
        public static final int MAX_PENDING = 10;
        public int chunkSize = DEFAULT_CHUNK_SIZE;
        public byte[] current = null;
        public ChunkListener listener;
        public final Lock lock = new ReentrantLock();
        public int nextChunkSize = DEFAULT_CHUNK_SIZE;
        public int offset = 0;
        public ArrayList<byte[]> pending;
        /**
         * Unread bytes of current; offset is where the next read starts.
         */
        public int remaining = 0;
        public boolean resizePending = false;

        public ChunkQueue(ChunkListener listener) {
            this.pending = new ArrayList();
            this.pending.clear();
            this.listener = listener;
        }

        // The new chunk size takes effect when the next buffer is loaded.
        public void setNextChunkSize(int chunkSize) {
            this.resizePending = true;
            this.nextChunkSize = chunkSize;
        }

        public boolean isCurrentUnread() {
            return this.remaining == this.current.length;
        }

        public boolean isEmpty() {
            return this.remaining == 0;
        }

        /**
         * Rejects the buffer when ten are already queued. Only a buffer added to an empty queue is
         * loaded here; later buffers wait for dequeue to reach them.
         */
        public boolean enqueue(byte[] buf) {
            this.lock.lock();
            int pendingCount = this.pending.size();
            if (pendingCount >= MAX_PENDING) {
                this.lock.unlock();
                return false;
            }
            this.pending.add(buf);
            if (pendingCount == 0) {
                loadNext();
            }
            this.lock.unlock();
            return true;
        }

        /**
         * Called with lock held. Because a pending size is applied only here, every chunk of one
         * buffer has the same size.
         */
        public final void loadNext() {
            this.current = this.pending.get(0);
            this.remaining = this.current.length;
            this.offset = 0;
            if (this.resizePending) {
                this.chunkSize = this.nextChunkSize;
                this.resizePending = false;
            }
            if (this.listener != null) {
                this.listener.onChunkReady();
            }
        }

        /**
         * Not locked. Returns min(remaining, chunkSize) bytes: a 45-byte buffer with size 20
         * yields 20, 20, then 5, after which isEmpty is true and further reads return empty
         * arrays.
         */
        public byte[] read() {
            int thisChunk = this.remaining;
            if (thisChunk > this.chunkSize) {
                thisChunk = this.chunkSize;
            }
            byte[] bytes = new byte[thisChunk];
            System.arraycopy(this.current, this.offset, bytes, 0, thisChunk);
            this.remaining -= thisChunk;
            this.offset += thisChunk;
            return bytes;
        }

        /**
         * Drops the head buffer, which is current, and loads the next one if any is queued; with
         * none queued, current keeps the spent buffer.
         */
        public void dequeue() {
            this.lock.lock();
            this.pending.remove(0);
            if (this.pending.size() > 0) {
                loadNext();
            }
            this.lock.unlock();
        }
    }

    public static class ChunkedInputBuffer {
        public byte[] buffer = null;
        /**
         * Unread bytes of current, which start at offset.
         */
        public int available = 0;
        public byte[] current = null;
        public final Lock lock = new ReentrantLock();
        public final Condition dataAvailable = this.lock.newCondition();
        public int offset = 0;
        public ArrayList<byte[]> chunks;
        public int writePos = 0;

        public ChunkedInputBuffer() {
            this.chunks = new ArrayList();
            this.chunks.clear();
        }

        public void allocateBuffer(int bufferSize) {
            this.buffer = new byte[bufferSize];
            this.writePos = 0;
        }

        // Skips 'offset' buffered bytes, then copies 'needed' bytes, waiting for further chunks as required.
        public int read(byte[] target, int offset, int needed) throws Exception {
            int total = needed;
            int copyStart = 0;
            this.lock.lock();
            try {
                // Blocks on dataAvailable until chunks arrive. Each pass copies whatever part of
                // the request the current chunk holds, or subtracts that chunk's length from the
                // skip, then moves on. For example, with 5 bytes left, read(t, 2, 10) copies 3
                // bytes, and the next 20-byte chunk supplies 7, leaving 13 available; it returns
                // 10.
                while (this.available < offset + needed) {
                    int remaining = this.available - offset;
                    if (remaining > 0) {
                        System.arraycopy(this.current, this.offset + offset, target, copyStart, remaining);
                        copyStart += remaining;
                        needed -= remaining;
                        offset = 0;
                    } else if (this.available > 0) {
                        offset -= this.available;
                    }
                    while (!advanceChunk()) {
                        this.dataAvailable.await();
                    }
                }
                System.arraycopy(this.current, this.offset + offset, target, copyStart, needed);
                this.offset += needed;
                this.available -= needed;
                return total;
            } finally {
                this.lock.unlock();
            }
        }

        /**
         * Called with lock held. Removes the finished chunk from the list and makes the oldest
         * queued chunk current; with nothing queued it returns false and leaves current unchanged.
         */
        public final boolean advanceChunk() {
            this.chunks.remove(this.current);
            boolean advanced = false;
            if (this.chunks.size() > 0) {
                this.current = this.chunks.get(0);
                this.available = this.current.length;
                this.offset = 0;
                advanced = true;
            }
            return advanced;
        }

        /**
         * Queues the buffer array itself and signals a single waiting reader.
         */
        public final void commitBuffer() {
            this.lock.lock();
            this.chunks.add(this.buffer);
            this.dataAvailable.signal();
            this.lock.unlock();
        }

        /**
         * allocateBuffer must run before the first write of each buffer. Writes are not split, so
         * a packet larger than the space left throws from arraycopy, and a commit leaves writePos
         * at the end of the buffer.
         */
        public void write(byte[] packet) {
            int length = packet.length;
            System.arraycopy(packet, 0, this.buffer, this.writePos, length);
            this.writePos += length;
            if (this.writePos >= this.buffer.length) {
                commitBuffer();
            }
        }
    }
}
