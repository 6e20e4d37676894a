package com.baidu.duer.dcs.util.http;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * An HTTP status line ("HTTP/1.1 200 OK").
 */
public class StatusLine {
    public final String protocol;
    public final int code;
    public final String message;

    public StatusLine(String protocol, int code, String message) {
        this.protocol = protocol;
        this.code = code;
        this.message = message;
    }

    public static StatusLine parse(String statusLine) throws IOException {
        if (statusLine == null || !statusLine.startsWith("HTTP/")) {
            throw new ProtocolException("Unexpected status line: " + statusLine);
        }
        String line = statusLine.trim();
        int firstSpace = line.indexOf(' ');
        if (firstSpace < 0 || line.length() < firstSpace + 4) {
            throw new ProtocolException("Unexpected status line: " + statusLine);
        }
        int code;
        try {
            code = Integer.parseInt(line.substring(firstSpace + 1, firstSpace + 4));
        } catch (NumberFormatException e) {
            throw new ProtocolException("Unexpected status line: " + statusLine);
        }
        String message = line.length() > firstSpace + 4 ? line.substring(firstSpace + 5) : "";
        return new StatusLine(line.substring(0, firstSpace), code, message);
    }

    @Override
    public String toString() {
        return protocol + " " + code + " " + message;
    }
}
