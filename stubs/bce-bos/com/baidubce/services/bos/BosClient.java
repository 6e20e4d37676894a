/* Stand-in for the Baidu cloud (BCE) Java SDK (com.baidubce.services.bos.BosClient): puts an object with one signed
 * HTTP PUT to <endpoint>/<bucket>/<key>, signed as the service's bce-auth-v1 scheme asks (HMAC-SHA256 over the
 * canonical request, with the session token header for temporary credentials). */
package com.baidubce.services.bos;

import com.baidubce.BceClientException;
import com.baidubce.auth.BceCredentials;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.model.ObjectMetadata;
import com.baidubce.services.bos.model.PutObjectRequest;
import com.baidubce.services.bos.model.PutObjectResponse;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BosClient {
    private static final int EXPIRATION_SECONDS = 1800;

    private final BosClientConfiguration config;

    public BosClient(BosClientConfiguration config) {
        this.config = config;
    }

    /** Nothing is pooled here: each put opens and closes its own connection. */
    public void shutdown() {
    }

    public PutObjectResponse putObject(PutObjectRequest request) {
        byte[] body;
        try (InputStream in = request.getFile() != null ? new FileInputStream(request.getFile()) : request.getInputStream()) {
            if (in == null) {
                throw new BceClientException("no content to upload");
            }
            body = readAll(in);
        } catch (IOException e) {
            throw new BceClientException("cannot read the content", e);
        }
        String endpoint = config.getEndpoint();
        if (endpoint == null || endpoint.isEmpty()) {
            throw new BceClientException("no endpoint");
        }
        if (!endpoint.contains("://")) {
            endpoint = config.getProtocol() + "://" + endpoint;
        }
        try {
            URL base = new URL(endpoint);
            String path = "/" + uriEncode(request.getBucketName(), false) + "/" + uriEncode(request.getKey(), false);
            URL url = new URL(base.getProtocol(), base.getHost(), base.getPort(), path);
            String host = base.getPort() > 0 ? base.getHost() + ":" + base.getPort() : base.getHost();
            ObjectMetadata metadata = request.getObjectMetadata();
            Map<String, String> headers = new TreeMap<>();
            headers.put("host", host);
            headers.put("content-length", String.valueOf(body.length));
            headers.put("content-type", metadata.getContentType() != null ? metadata.getContentType() : "application/octet-stream");
            String timestamp = utcNow();
            headers.put("x-bce-date", timestamp);
            if (metadata.getxBceAcl() != null) {
                headers.put("x-bce-acl", metadata.getxBceAcl());
            }
            BceCredentials credentials = config.getCredentials();
            if (credentials instanceof DefaultBceSessionCredentials) {
                headers.put("x-bce-security-token", ((DefaultBceSessionCredentials) credentials).getSessionToken());
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (!header.getKey().equals("host") && !header.getKey().equals("content-length")) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (credentials != null) {
                connection.setRequestProperty("Authorization", authorization(credentials, path, headers, timestamp));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new BceClientException("upload refused: HTTP " + code);
            }
            return new PutObjectResponse(connection.getHeaderField("ETag"));
        } catch (IOException e) {
            throw new BceClientException("upload failed", e);
        }
    }

    private static String authorization(BceCredentials credentials, String path, Map<String, String> headers, String timestamp) {
        String prefix = "bce-auth-v1/" + credentials.getAccessKeyId() + "/" + timestamp + "/" + EXPIRATION_SECONDS;
        String signingKey = hmacHex(credentials.getSecretKey(), prefix);
        StringBuilder canonicalHeaders = new StringBuilder();
        StringBuilder signedHeaders = new StringBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (canonicalHeaders.length() > 0) {
                canonicalHeaders.append('\n');
                signedHeaders.append(';');
            }
            canonicalHeaders.append(uriEncode(header.getKey(), true)).append(':').append(uriEncode(header.getValue().trim(), true));
            signedHeaders.append(header.getKey());
        }
        String canonicalRequest = "PUT\n" + path + "\n\n" + canonicalHeaders;
        return prefix + "/" + signedHeaders + "/" + hmacHex(signingKey, canonicalRequest);
    }

    private static String hmacHex(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new BceClientException("cannot sign the request", e);
        }
    }

    /** RFC 3986 percent-encoding; '/' stays as is unless encodeSlash. */
    private static String uriEncode(String value, boolean encodeSlash) {
        StringBuilder out = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~' || (c == '/' && !encodeSlash)) {
                out.append(c);
            } else {
                out.append('%').append(String.format(Locale.US, "%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    private static String utcNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
