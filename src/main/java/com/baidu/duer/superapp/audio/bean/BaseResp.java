/*
 * Shared response base with status and msg; Header holds name, namespace and version for the
 * resource entries of subclasses.
 */
package com.baidu.duer.superapp.audio.bean;

import java.io.Serializable;

public class BaseResp implements Serializable{
    public static class Header implements Serializable{
        public String name;
        public String namespace;
        public String version;
    }

    public int status;
    public String msg;
}
