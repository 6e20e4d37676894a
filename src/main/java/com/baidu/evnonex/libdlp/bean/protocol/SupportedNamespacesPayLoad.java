/*
 * Holds a reported list of supported namespace names, and an array that pairs each namespace with
 * a version string.
 */
package com.baidu.evnonex.libdlp.bean.protocol;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.util.List;

/**
 * 支持的协议列表
 */
public class SupportedNamespacesPayLoad extends Payload {

    /**
     * 上报支持的协议列表
     */
    private List<String> namespaces;

    /**
     * 各协议的版本
     */
    private NamespaceVersion[] version;

    /**
     * Returns the held list itself, not a copy, so changes by the caller affect this payload; it
     * is null when nothing has filled the field.
     */
    public List<String> getNamespaces() {
        return namespaces;
    }

    /**
     * 支持的协议和版本
     */
    public class NamespaceVersion {
        /**
         * 协议
         */
        private String namespace;
        /**
         * 版本
         */
        private String version;

        public String getNamespace() {
            return namespace;
        }

        public String getVersion() {
            return version;
        }
    }
}
