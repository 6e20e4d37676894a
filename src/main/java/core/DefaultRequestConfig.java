package core;

/**
 * How the IoT SDK's HTTP calls are made: content type and whether the server's certificate is checked.
 */
public class DefaultRequestConfig {
    public String contentType = "application/json";
    public boolean verifyCertificate = true;
}
