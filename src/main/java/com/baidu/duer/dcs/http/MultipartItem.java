package com.baidu.duer.dcs.http;

/**
 * One part of a multipart request: its name (may be null), content and content type.
 */
public class MultipartItem {
    public final String name;
    public final byte[] content;
    public final String contentType;

    public MultipartItem(String name, byte[] content, String contentType) {
        this.name = name;
        this.content = content;
        this.contentType = contentType;
    }
}
