package android.ws;

import java.io.IOException;

/** The server answered the upgrade request with another HTTP status than 101. */
class HttpResponseException extends IOException {
    private final int statusCode;

    HttpResponseException(int statusCode, String reasonPhrase) {
        super(statusCode + " " + reasonPhrase);
        this.statusCode = statusCode;
    }

    int getStatusCode() {
        return statusCode;
    }
}
