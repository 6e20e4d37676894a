package com.baidu.nadcore.net.request;

import java.io.File;
import java.util.Map;

/**
 * What a request sends as its body, described before BodyTransform turns it into an OkHttp body: the style says
 * which of the contents is sent (text, bytes, a file or form fields) and mediaType its content type.
 */
public class RequestBody {
    public enum Style {
        STRING, BYTE, FILE, FORM
    }

    public Style style = Style.STRING;
    public String mediaType;
    public String content;
    public byte[] byteContent;
    public File file;
    public Map<String, String> params;
}
