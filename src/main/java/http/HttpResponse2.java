package http;

/**
 * The answer of an HttpRequest: status code, the Content-Length the server gave (-1 when it gave none) and the
 * body, as text (read mode 1) or as bytes (read mode 2); a HEAD or mode 0 request reads no body.
 */
public class HttpResponse2 {
    public int code;
    public long contentLength = -1;
    public String content = "";
    public byte[] data = new byte[0];
}
