package android.ws;

/**
 * The status line of an HTTP response, e.g. "HTTP/1.1 101 Switching Protocols": its code and reason phrase.
 */
final class StatusLine {
    private final int statusCode;
    private final String reasonPhrase;

    private StatusLine(int statusCode, String reasonPhrase) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    /** A missing or malformed line is a HandshakeException. */
    static StatusLine parse(String line) throws HandshakeException {
        if (line == null || !line.startsWith("HTTP/")) {
            throw new HandshakeException("Bad status line: " + line);
        }
        String[] parts = line.split(" ", 3);
        if (parts.length < 2) {
            throw new HandshakeException("Bad status line: " + line);
        }
        try {
            return new StatusLine(Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : "");
        } catch (NumberFormatException e) {
            throw new HandshakeException("Bad status code: " + line);
        }
    }

    int getStatusCode() {
        return statusCode;
    }

    String getReasonPhrase() {
        return reasonPhrase;
    }
}
