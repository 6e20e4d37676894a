/*
 * Frames and exchanges packets over a Connection. A reader thread parses incoming frames and hands
 * them to the listener. Outgoing frames run on a one-thread executor, so writes happen in the
 * order they were queued. Short payloads go out as a single frame. Large payloads, or any payload
 * while busy is set, become a TransferPacket that is sent one chunk at a time; an incoming key
 * whose high byte is 20992 releases the next chunk, and a timed retry resends the current chunk
 * until then. An exception caught while reading or sending clears enabled, which ends the read
 * loop and makes later sends return at once.
 */
package app.protocol;

import app.connection.Connection;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CommandClient implements ClientApi {
    /**
     * Payloads of this many bytes or more are never sent in one frame; sendPacket routes them
     * through the chunked pending-frame path.
     */
    public static final int MAX_FRAME = 600;
    /**
     * Keeps only the high byte of a 16-bit key, so checkKey and isCommandKey compare key groups
     * rather than exact keys.
     */
    public static final int HIGH_CMD_MASK = 65280;
    /**
     * The current chunk is resent at most this many times before retryTask gives up through
     * onRetry.
     */
    public static final int RETRY_MAX = 3;
    public static final int RETRY_DELAY_MS = 500;
    public ClientApi.PacketListener listener = null;
    public Connection stream = null;
    public boolean enabled = true;
    public boolean manual = false;
    /**
     * Transfer in progress, or null when there is none.
     */
    public TransferPacket pendingFrame = null;
    /**
     * Last chunk built from pendingFrame; it is resent by retries, and the next acknowledgement
     * advances the frame by its length.
     */
    public byte[] pendingBytes;
    /**
     * While true, sendPacket sends even small payloads through the chunked path.
     */
    public boolean busy = false;
    /**
     * Counts resends of the current chunk; sendPendingFrame resets it to zero each time it moves
     * on.
     */
    public int retries = 0;
    /**
     * Runs RETRY_DELAY_MS after each chunk send, resends pendingBytes and schedules itself again.
     * With RETRY_MAX at 3, a chunk goes out once plus up to three resends, unless sendPendingFrame
     * cancels the queued run first. Locking on retryTask keeps rescheduling and cancellation from
     * interleaving.
     */
    public final Runnable retryTask = new Runnable() {
        public synchronized void run() {
            if (retries >= RETRY_MAX) {
                onRetry();
                return;
            }
            try {
                synchronized(retryTask) {
                    scheduleRetry();
                }

                // The count goes up only after the resend is queued; a failure goes to onRetry
                // without counting.
                ++retries;
            } catch (Exception e) {
                onRetry();
            }

        }
    };
    /**
     * Each pass parses one frame: two marker bytes and a skipped short, then the key, a 16-bit
     * length, two ints, and finally length minus 16 payload bytes.
     */
    public Thread readerThread = new Thread(new Runnable() {
        public void run() {
            while (enabled) {
                try {
                    // A mismatched marker restarts the pass, so the loop slides forward through
                    // the stream until it finds the marker pair again.
                    if (!readHeaderBytes()) {
                        continue;
                    }

                    int key = stream.readShort();
                    // A rejected key abandons the frame after reading only the key, and the bytes
                    // that follow are then scanned as possible markers.
                    if (!checkKey(key)) {
                        new StringBuilder().append("pollThread run: not valid key ").append(key);
                        continue;
                    }

                    byte[] buf = new byte[4];
                    byte[] data = new byte[0];
                    int len = 0;
                    // The length is two little-endian bytes, read into the first half of the
                    // shared 4-byte buffer.
                    stream.read(buf, 0, buf.length / 2);
                    len = PacketCodec.ByteUtil2.readShort(buf, 0);

                    stream.read(buf, 0, buf.length);
                    int arg1 = PacketCodec.ByteUtil2.readInt(buf, 0);

                    stream.read(buf, 0, buf.length);
                    int arg2 = PacketCodec.ByteUtil2.readInt(buf, 0);

                    // For these keys the body is not read and the listener is not called; they
                    // only release the next chunk of the pending transfer.
                    if (isCommandKey(key)) {
                        sendPendingFrame();
                        continue;
                    }

                    if (key != 20736 && key != 16640) {
                        new StringBuilder().append("key:").append(key);
                        new StringBuilder().append("length:").append(len);
                        new StringBuilder().append("arg1:").append(arg1);
                        new StringBuilder().append("arg2:").append(arg2);
                    }

                    // The length includes the 16-byte header, so a length of 24 leaves 8 payload
                    // bytes, and a length of 16 or less gives an empty payload.
                    int payloadLen = len - 16;
                    short sLen = (short) payloadLen;

                    if (sLen > 0) {
                        data = new byte[sLen];
                        readBodyBytes(data);
                    }

                    // The field is read once, so a concurrent setListener cannot make it null
                    // between the check and the call.
                    ClientApi.PacketListener current = listener;
                    if (current != null) {
                        current.onPacket(key, arg1, arg2, data);
                    }
                } catch (Exception e) {
                    reportError(e);
                }
            }
        }
    });
    public ScheduledThreadPoolExecutor executor;
    public ScheduledFuture<?> retryFuture;

    public CommandClient(Connection stream) {
        this(stream, false);
    }

    /**
     * With manual set, checkKey accepts every key. The executor has a single thread, so queued
     * writes and retries run one after another.
     */
    public CommandClient(Connection stream, boolean manual) {
        this.stream = stream;
        this.manual = manual;
        this.executor = new ScheduledThreadPoolExecutor(1);
        writeRaw(true, null);
    }

    /**
     * Must be called to begin reading; calling it a second time throws
     * IllegalThreadStateException.
     */
    public void start() {
        readerThread.start();
    }

    public void setListener(ClientApi.PacketListener l) {
        listener = l;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void send(byte[] packet) {
        if (!enabled) {
            return;
        }
        try {
            sendAsync(packet);
        } catch (Exception e) {
            reportError(e);
        }
    }

    /**
     * Any new TransferPacket replaces a transfer that is still pending.
     */
    public void sendPacket(int command, int p1, int p2, byte[] payload) {
        if (!enabled) {
            return;
        }
        try {
            if (command != 20736 && command != 16640) {
                new StringBuilder().append("send key:").append(command);
            }
            if (!busy && (payload == null || payload.length < MAX_FRAME)) {
                byte[] pkt = PacketCodec.PacketBuilder.buildPacket(command, p1, p2, payload);
                sendAsync(pkt);
            } else {
                pendingFrame = new TransferPacket(command, p1, p2, payload);
                // Cleared so that sendPendingFrame does not advance the new frame by the length of
                // a chunk from the previous transfer.
                pendingBytes = null;
                sendPendingFrame();
            }
        } catch (Exception e) {
            reportError(e);
        }
    }

    /**
     * Queues the current chunk now and arms retryTask; the future is kept so sendPendingFrame can
     * cancel that run.
     */
    public final void scheduleRetry() throws Exception {
        resendLast();
        retryFuture = executor.schedule(retryTask, RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    public final void resendLast() throws Exception {
        if (pendingBytes != null) {
            sendAsync(pendingBytes);
        }
    }

    public final void onRetry() {
    }

    /**
     * Nothing in this class sets enabled back to true, so after this call the client stays
     * stopped.
     */
    public final void reportError(Exception e) {
        e.printStackTrace();
        enabled = false;
    }

    /**
     * Returns as soon as the write is queued, so callers never see write errors; those reach
     * reportError on the executor thread.
     */
    public final void sendAsync(final byte[] data) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    stream.flush();
                    stream.write(data);
                    stream.flush();
                } catch (Exception e) {
                    reportError(e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Outside manual mode, a key is accepted only when its high byte is 16640 or 20992; for
     * example, 20993 & 65280 is 20992, so that key passes.
     */
    public final boolean checkKey(int key) {
        if (manual) {
            return true;
        }

        short skKey = (short) key;
        writeEmpty(skKey);
        int flag = key & HIGH_CMD_MASK;
        if (flag == 16640 || flag == 20992) {
            return true;
        }

        new StringBuilder().append("key:").append(key);
        return false;
    }

    public final boolean isCommandKey(int key) {
        return (key & HIGH_CMD_MASK) == 20992;
    }

    /**
     * Returns true only after reading 1, then 254, then a short that is discarded; on a mismatch,
     * the bytes read so far stay consumed.
     */
    public final boolean readHeaderBytes() {
        boolean ret = false;

        try {
            int b;
            b = stream.read();
            writeByte((byte) b);
            if (b != 1) return ret;
            b = stream.read();
            writeByte((byte) b);
            if (b != 254) return ret;
            int skip = stream.readShort();
            writeEmpty((short) skip);
            ret = true;
        } catch (Exception e) {
            reportError(e);
        }

        return ret;
    }

    /**
     * Fills every slot of buf with one read() call each, keeping only the low byte of each result.
     */
    public final void readBodyBytes(byte[] buf) throws Exception {
        for (int i = 0; i < buf.length; i++) {
            int val = stream.read();
            buf[i] = (byte) val;
        }

        writeBytes(buf);
    }

    public final void writeRaw(boolean b, byte[] data) {
    }
    public final void writeBytes(byte[] buf) {
        writeRaw(false, buf);
    }
    public final void writeEmpty(short key) {
        writeBytes(new byte[]{});
    }
    public final void writeByte(byte b) {
        writeBytes(new byte[]{(byte)(b & 255)});
    }

    /**
     * Runs both to start a transfer and on each acknowledgement: it cancels the queued retry,
     * advances past the chunk just sent and sends the next. Once isComplete is true, it clears the
     * transfer state instead.
     */
    public final void sendPendingFrame() throws Exception {
        synchronized (retryTask) {
            retries = 0;
            executor.remove((Runnable) retryFuture);
        }

        if (pendingFrame != null && !pendingFrame.isComplete()) {
            // On the first call for a transfer pendingBytes is null, so the frame starts from its
            // beginning.
            if (pendingBytes != null) {
                pendingFrame.advance(pendingBytes.length);
            }

            pendingBytes = pendingFrame.buildPacket();
            scheduleRetry();
        } else {
            pendingBytes = null;
            pendingFrame = null;
        }
    }
}
