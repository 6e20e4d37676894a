package network;

import http.Response2;

/**
 * An answer of the app server as the older callbacks see it: the parsed body (a String for a
 * String request) and whether the HTTP code is a success.
 */
public class Response<T> extends Response2<T> {

    public Response() {
    }

    public Response(Response2<T> response) {
        super(response.code, response.url, response.rawBody, response.entity);
        this.message = response.message;
        this.headers = response.headers;
    }
}
