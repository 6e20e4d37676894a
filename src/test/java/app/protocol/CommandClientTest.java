package app.protocol;

import static org.junit.Assert.assertEquals;

import app.connection.Connection;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** A frame longer than one chunk goes out chunk by chunk, each acknowledged chunk's retry taken back. */
public class CommandClientTest {

    static class Link implements Connection {
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        public int read() { return -1; }
        public int read(byte[] buffer, int offset, int length) { return -1; }
        public short readShort() { return 0; }
        public void write(byte[] buffer) { written.write(buffer, 0, buffer.length); }
        public void flush() { }
    }

    @Test
    public void ackTakesBackTheRetry() throws Exception {
        CommandClient client = new CommandClient(new Link());
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch hold = new CountDownLatch(1);
        client.executor.execute(() -> {
            started.countDown();
            try { hold.await(); } catch (InterruptedException e) { }
        });
        started.await();
        client.sendPacket(21248, 0, 0, new byte[700]);
        client.sendPendingFrame();
        // the two chunks' sends and the second chunk's retry; the first retry is gone
        assertEquals(3, client.executor.getQueue().size());
        client.executor.shutdownNow();
    }

    @Test
    public void playlistPayloadIsSent() throws Exception {
        Link link = new Link();
        CommandClient client = new CommandClient(link);
        client.sendPacket(21248, 4, 0, new Protocol2.Payload2(5, (byte) 1).getData());
        client.executor.shutdown();
        client.executor.awaitTermination(5, TimeUnit.SECONDS);
        byte[] out = link.written.toByteArray();
        assertEquals(5, out[16]);
        assertEquals(1, out[17]);
    }
}
