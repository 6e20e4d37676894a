/*
 * Generic envelope that pairs a header of namespace, name and version with a payload whose type T
 * the caller chooses.
 */
package com.baidu.duer.superapp.service.comment.bean;

import java.io.Serializable;

public class CommentInfo<T> implements Serializable {
    public Header header;
    public T payload;

    public static class Header implements Serializable {
        public String namespace;
        public String name;
        public String version;
    }
}
