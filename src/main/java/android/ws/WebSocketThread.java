/*
 * Runs one WebSocket client connection on its own thread. run turns the URI into host, port and
 * request path, opens a plain or TLS socket, sends the HTTP upgrade request, and requires a 101
 * status plus a matching Sec-WebSocket-Accept header. It then hands the socket to the Writer and
 * the buffered input stream to the parser. The callback sits in an AtomicReference shared with the
 * parser, so clearing it through close or removeCallback silences later events from both. Outgoing
 * frames are built by the parser and written through the Writer, which run opens only after the
 * handshake.
 */
package android.ws;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

final class WebSocketThread implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(WebSocketThread.class.getName());

    private final URI uri;

    /**
     * Shared with the parser; null means no listener, and every notification re-reads it so a
     * cleared callback is never invoked.
     */
    private AtomicReference<WebSocketCallback> callbackRef;

    /**
     * Source of the 16 handshake nonce bytes produced by createSecret.
     */
    private Random random;

    /**
     * Builds outgoing frames and, from mParser.start, consumes incoming frames after the
     * handshake.
     */
    private WebSocketParser mParser;

    private Writer writer;

    /**
     * 连接线程是否存活
     */

    private AtomicBoolean alive = new AtomicBoolean(true);

    /**
     * server websocket create time out
     */
    private int serverCreateTimeOut = 30000;
    /**
     * server ping interval, five minutes
     */
    private int serverPingInterval = 300000;

    /**
     * extra time added to the ping interval as read timeout
     */
    private int pingTimeOut = 60000;

    /**
     * Read once by run while it writes the request; each entry becomes one extra request header,
     * and null or empty adds nothing.
     */
    Map<String, String> mExtraHeaders;


    /**
     * The parser receives the same AtomicReference rather than the callback itself, so removing
     * the callback here also reaches the parser.
     */
    WebSocketThread(WebSocketCallback callback, Writer writer, URI uri) {
        callbackRef = new AtomicReference<>(callback);
        this.uri = uri;
        mParser = new WebSocketParser(callbackRef);
        this.writer =writer;
        random = new Random();
    }

    @Override
    public void run() {
        Socket socket = null;
        try {
            String secret = createSecret();
            // Only the scheme "wss" selects TLS; every other scheme uses a plain socket.
            boolean isSSL = uri.getScheme().equals("wss");
            int port = uri.getPort();
            String host = uri.getHost();
            String s = uri.getPath();
            String query = uri.getQuery();

            if (port == -1) {
                if(isSSL) {
                    port = 443;
                }
                else {
                    port = 80;
                }
            }
            // An empty path becomes "/", and a query is re-attached, e.g. path "/chat" and query
            // "a=1" give "/chat?a=1".
            if (TextUtils.isEmpty(s)) {
                s = "/";
            }
            if (!TextUtils.isEmpty(query)) {
                s = s + '?' + query;
            }

            String scheme = (isSSL) ? "https" : "http";
            URI origin = new URI(scheme, host, null, null);

            // create socket
            SSLContext context = null;
            // Trust anchors come from the Android CA store; only the TLS branch passes them to an
            // SSLContext.
            KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
            keyStore.load(null, null);
            TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
            factory.init(keyStore);
            TrustManager[] trustManagers = factory.getTrustManagers();
            SocketFactory socketFactory;
            if (isSSL) {
                try {
                    // TLSv1.2 is preferred; if the provider lacks it, the generic "TLS" context is
                    // used instead.
                    context = SSLContext.getInstance("TLSv1.2");
                } catch (NoSuchAlgorithmException ex) {
                    context = SSLContext.getInstance("TLS");
                }
                // Null key managers mean no client certificate is offered.
                context.init(null, trustManagers, new SecureRandom());
                socketFactory = context.getSocketFactory();
            } else {
                socketFactory = SocketFactory.getDefault();
            }


            LOGGER.info("[WebSocketThread] try to create websocket.");
            socket = socketFactory.createSocket();
            LOGGER.info("[WebSocketThread] try to create InetSocketAddress.");
            InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
            LOGGER.info("[WebSocketThread] try to connect websocket.");


            // Connecting may take up to 30000 ms; after that a read blocks at most 300000 + 60000
            // = 360000 ms, so six silent minutes raise SocketTimeoutException, handled below.
            socket.connect(remoteAddress, serverCreateTimeOut);
            socket.setSoTimeout(serverPingInterval + pingTimeOut);
            socket.setKeepAlive(true);

            LOGGER.info("[WebSocketThread] try to getOutputStream.");
            PrintWriter out = new PrintWriter(socket.getOutputStream());
            out.print("GET " + s + " HTTP/1.1\r\n");
            out.print("Upgrade: websocket\r\n");
            out.print("Connection: Upgrade\r\n");
            out.print("Pragma: no-cache\r\n");
            out.print("Cache-Control: no-cache\r\n");
            out.print("Host: " + host + "\r\n");
            out.print("Origin: " + origin.toString() + "\r\n");
            out.print("Sec-WebSocket-Key: " + secret + "\r\n");
            out.print("Sec-WebSocket-Version: 13\r\n");
            if (mExtraHeaders != null && !mExtraHeaders.isEmpty()) {
                for (Map.Entry<String, String> entry : mExtraHeaders.entrySet()) {
                    out.print(String.format("%s: %s\r%n", entry.getKey(), entry.getValue()));
                }
            }
            // The empty line ends the request headers, and flush is needed because PrintWriter
            // buffers until then.
            out.print("\r\n");

            out.flush();

            LOGGER.info("[WebSocketThread] try to getInputStream.");

            // The same buffered stream serves the handshake and the parser, so frame bytes already
            // buffered behind the response headers are not lost.
            ReadFixLengthInputStream in =  new ReadFixLengthInputStream(new BufferedInputStream(socket.getInputStream()));
            LOGGER.info("[WebSocketThread] http upgrade.");
            StatusLine statusLine = StatusLine.parse(readLine(in));

            // 101 Switching Protocols
            if (statusLine.getStatusCode() != 101) {
                // Any status other than 101 aborts run through the catch blocks below before any
                // frame is read.
                throw new HttpResponseException(statusLine.getStatusCode(), statusLine.getReasonPhrase());
            }

            LOGGER.info("[WebSocketThread] websocket established.");

            boolean validated = false;

            // Read HTTP response headers.
            String line;
            // The loop stops at the blank line ending the headers, or when readLine returns null
            // at end of stream, since TextUtils.isEmpty treats null as empty.
            while (!TextUtils.isEmpty(line = readLine(in))) {
                // A line that does not split into exactly two parts on ": " throws, e.g. "X: a: b"
                // or "X:a", ending the handshake.
                Map.Entry<String, String> header = parseHeader(line);
                // The name match ignores case, and only the first Sec-WebSocket-Accept header
                // is checked.
                if (!validated && SEC_WEBSOCKET_ACCEPT.equalsIgnoreCase(header.getKey())) {
                    String expected = createSecretValidation(secret);
                    String actual = header.getValue().trim();

                    if (!expected.equals(actual)) {
                        throw new HandshakeException("Bad Sec-WebSocket-Accept header value.");
                    }
                    validated = true;
                }
            }
            if (!validated) {
                throw new HandshakeException("No Sec-WebSocket-Accept header.");
            }

            // The Writer gets the socket only after the Accept value matched; onConnect follows,
            // then the parser takes over the stream until it returns or throws.
            writer.open(socket);
            LOGGER.info("ws connected local addr: "+socket.getLocalAddress().getHostAddress());

            WebSocketCallback cb = callbackRef.get();
            if (cb != null) {
                cb.onConnect(socket.getLocalAddress());
            }
            mParser.start(in);
        } catch (SocketTimeoutException ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            ex.printStackTrace();
            onError("SocketTimeoutExceoption, Haven't receive server message for a longtime, let close the websocket");
        } catch (SocketException ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            ex.printStackTrace();
            onError("WS SocketException:" + ex.getLocalizedMessage());
        } catch (EOFException ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            ex.printStackTrace();
            onError("EOF Exception");
        } catch (SSLException ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);
            ex.printStackTrace();
            onError("SSL Exception :" + ex.getMessage());
        }  catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage(), ex);

            WebSocketCallback cb = callbackRef.get();
            if (cb != null) {
                cb.reportError(ex);
            }
            onError("Exception");
        } finally {

            // Whatever ended run, isAlive reports false from here on, and both writer and socket
            // are closed.
            alive.compareAndSet(true, false);
            writer.close();
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ex) {
                    LOGGER.log(Level.INFO, ex.getMessage(), ex);
                }
            }
        }
    }

    private void onError(int code, String error) {
        WebSocketCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onDisconnect(code, error);
        }
    }

    /**
     * Same as the two-argument form with the code fixed at 0, which is what every path in run
     * uses.
     */
    private void onError(String error) {
        WebSocketCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onDisconnect(0, error);
        }
    }

    /**
     * Returns true from construction until run reaches its finally block, including before run has
     * started.
     */
    public boolean isAlive() {
        if (alive.get()) {
            return true;
        } else {
            return false;
        }
    }

    public void sendText(String text) {
        sendFrame(mParser.frame(text));
    }

    public void sendData(byte[] data) {
        sendFrame(mParser.frame(data));
    }

    // opcode 9: ping
    public void ping(byte[] payload) {
        // The third frame argument carries the close status code in close(int, String); ping and
        // pong pass -1.
        sendFrame(mParser.frame(payload, 9, -1));
    }

    // opcode 10: pong
    public void pong(byte[] payload) {
        sendFrame(mParser.frame(payload, 10, -1));
    }


    /**
     * Sends a close frame with 1000, closes the writer, then clears the callback so the disconnect
     * that run reports afterwards reaches no listener.
     */
    public void close(String reason) {
        close(1000, reason);
        if(writer !=null) {
            writer.close();
        }
        if (callbackRef.getAndSet(null) == null) {
            LOGGER.warning("[WebSocketThread] callback has been remove before close.");
        }
    }

    /**
     * Detaches the listener without sending a close frame or touching the socket.
     */
    public void removeCallback() {
        callbackRef.set(null);
    }

    // opcode 8: close
    private void close(int code, String reason) {
        sendFrame(mParser.frame(reason, 8, code));
    }

    /**
     * Sixteen bytes encode to 24 Base64 characters; trim removes the line break that
     * Base64.DEFAULT appends.
     */
    private String createSecret() {
        byte[] nonce = new byte[16];
        for (int i = 0; i < 16; i++) {
            nonce[i] = (byte) (random.nextInt() & 0xff);
        }
        return Base64.encodeToString(nonce, Base64.DEFAULT).trim();

    }

    // Read a line ending in '\n', dropping '\r'; null if the stream ends before the line does.
    private String readLine(InputStream in) throws IOException {
        // Bytes are turned into chars one by one, e.g. "HTTP/1.1 101 X\r\n" yields "HTTP/1.1 101
        // X"; end of stream before '\n' yields null.
        int val = in.read();
        if (val == -1) {
            return null;
        }
        StringBuilder _l = new StringBuilder("");
        while (val != -1) {
            if (val == '\n') {
                return _l.toString();
            }
            if (val != '\r') {
                _l.append((char) val);
            }
            val = in.read();
        }
        return null;
    }

    private Map.Entry<String, String> parseHeader(String line) {
        // split takes ": " as a regular expression, which matches the literal colon and space.
        String[] header = line.split(": ");
        if (header == null || header.length != 2) {
            throw new IllegalArgumentException("Illegal header line: " + line);
        }
        return new AbstractMap.SimpleImmutableEntry<String, String>(header[0], header[1]);
    }

    /**
     * Fixed GUID the WebSocket protocol appends to the client key when the server computes
     * Sec-WebSocket-Accept.
     */
    private static final String MAGIC = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final String SEC_WEBSOCKET_ACCEPT = "Sec-WebSocket-Accept";

    /**
     * SHA-1 of key plus GUID gives 20 bytes, which encode to 28 Base64 characters after trim, the
     * value the server must echo.
     */
    private String createSecretValidation(String secret) {
        try {

            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update((secret + MAGIC).getBytes());
            byte[] secretBytes = md.digest();
            return Base64.encodeToString(secretBytes, Base64.DEFAULT).trim();

        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, which run's generic catch turns into reportError and a
            // disconnect.
            throw new RuntimeException(e);
        }
    }

    /**
     * A null writer drops the frame silently.
     */
    private void sendFrame(byte[] data) {
        if (writer != null) {
            writer.write(data);
        }
    }
}
