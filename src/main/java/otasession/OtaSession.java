package otasession;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import spp.SppClient;

/**
 * Sends a firmware package to the device over an SPP transport, in packets, on its own thread: it
 * reports each packet and the bytes sent so far, and status 5 once the whole package is out; a
 * failed write is reported as an error and stops the session.
 */
public class OtaSession {

    public interface Listener {
        void onStep(SessionStep step);

        void onStatus(int status);

        void onProgress(int sentSize, int totalSize);

        void onPacket(int sentSize, int totalSize, byte[] packet);

        void onError(int code, String message);
    }

    public static final int PACKET_SIZE = 512;
    public static final int STATUS_DONE = 5;
    public static final int ERROR_WRITE = 1;

    public final SppClient.Transport transport;
    public volatile Listener listener;
    public volatile SessionStep step = SessionStep.IDLE;
    public byte[] data;
    public volatile Thread sender;

    public OtaSession(SppClient.Transport transport) {
        this.transport = transport;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadPackage(String path) throws IOException {
        data = Files.readAllBytes(new File(path).toPath());
        setStep(SessionStep.LOADED);
    }

    public void prepare() {
        if (data == null) {
            throw new IllegalStateException("no package loaded");
        }
        setStep(SessionStep.PREPARED);
    }

    public void startTransfer() {
        if (step != SessionStep.PREPARED) {
            throw new IllegalStateException("session not prepared: " + step);
        }
        setStep(SessionStep.TRANSFERRING);
        final byte[] bytes = data;
        Thread thread = new Thread(() -> send(bytes), "ota-session");
        sender = thread;
        thread.start();
    }

    private void send(byte[] bytes) {
        int total = bytes.length;
        int sent = 0;
        while (sent < total) {
            if (sender != Thread.currentThread()) {
                return;
            }
            int size = Math.min(PACKET_SIZE, total - sent);
            byte[] packet = new byte[size];
            System.arraycopy(bytes, sent, packet, 0, size);
            if (!transport.send(packet)) {
                sender = null;
                Listener l = listener;
                if (l != null) {
                    l.onError(ERROR_WRITE, "write failed at " + sent);
                }
                return;
            }
            sent += size;
            Listener l = listener;
            if (l != null) {
                l.onPacket(sent, total, packet);
                l.onProgress(sent, total);
            }
        }
        sender = null;
        setStep(SessionStep.DONE);
        Listener l = listener;
        if (l != null) {
            l.onStatus(STATUS_DONE);
        }
    }

    public void stop() {
        sender = null;
    }

    public void reset() {
        sender = null;
        data = null;
        setStep(SessionStep.IDLE);
    }

    private void setStep(SessionStep newStep) {
        step = newStep;
        Listener l = listener;
        if (l != null) {
            l.onStep(newStep);
        }
    }
}
