package otasession;

import app.ota.UpdateListener;
import app.ota.UpdateRequest;
import spp.SppClient;

/**
 * An Actions OTA session over an SPP transport: it loads a firmware package, prepares the update
 * request and runs app.ota.OtaSession's handshake and transfer, writing its packets to the transport
 * and feeding it what the device answers. It reports the sectors sent, status 5 once the device has
 * the whole package, and the device's error codes (a passed check is none).
 */
public class OtaSession {

    public interface Listener {
        void onStep(SessionStep step);

        void onStatus(int status);

        void onProgress(int sentSize, int totalSize);

        void onPacket(int sentSize, int totalSize, byte[] packet);

        void onError(int code, String message);
    }

    public static final int STATUS_DONE = 5;

    public final SppClient.Transport transport;
    public volatile Listener listener;
    public volatile SessionStep step = SessionStep.IDLE;
    public String packagePath;
    public UpdateRequest request;
    public app.ota.OtaSession session;
    public volatile int sentSize;
    public volatile int totalSize;

    public OtaSession(SppClient.Transport transport) {
        this.transport = transport;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadPackage(String path) {
        request = new UpdateRequest.UpdateRequestBuilder()
                .setFirmwarePath(path)
                .setListener(updateListener)
                .build();
        packagePath = path;
        setStep(SessionStep.LOADED);
    }

    public void prepare() {
        if (request == null) {
            throw new IllegalStateException("no package loaded");
        }
        final app.ota.OtaSession current = new app.ota.OtaSession(transport.getContext(), packet -> {
            transport.send(packet);
            Listener l = listener;
            if (l != null) {
                l.onPacket(sentSize, totalSize, packet);
            }
        });
        transport.setReceiver(current::onRawPacket);
        session = current;
        setStep(SessionStep.PREPARED);
    }

    public void startTransfer() {
        if (session == null) {
            throw new IllegalStateException("session not prepared: " + step);
        }
        setStep(SessionStep.TRANSFERRING);
        session.startUpdate2(request);
    }

    public void stop() {
        if (session != null) {
            session.stopTimeout();
        }
    }

    public void reset() {
        stop();
        transport.setReceiver(null);
        session = null;
        request = null;
        packagePath = null;
        sentSize = 0;
        totalSize = 0;
        setStep(SessionStep.IDLE);
    }

    public final UpdateListener updateListener = new UpdateListener() {
        @Override
        public void onFinished() {
            setStep(SessionStep.DONE);
            Listener l = listener;
            if (l != null) {
                l.onStatus(STATUS_DONE);
            }
        }

        @Override
        public void onUpdateProgress(int progress, int total, int id) {
            sentSize = progress;
            totalSize = total;
            Listener l = listener;
            if (l != null) {
                l.onProgress(progress, total);
            }
        }

        @Override
        public void onStateChanged(int errorCode) {
            if (errorCode == app.ota.OtaSession.STATE_CHECK_PASSED) {
                return;
            }
            Listener l = listener;
            if (l != null) {
                l.onError(errorCode, "ota state " + errorCode);
            }
        }
    };

    private void setStep(SessionStep newStep) {
        step = newStep;
        Listener l = listener;
        if (l != null) {
            l.onStep(newStep);
        }
    }
}
