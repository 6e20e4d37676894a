/*
 * Plain holder of four public, mutable String fields set by the constructor, with no checks on
 * null or empty values.
 */
package com.iqiyi.loginui.configs;

public class PProtocol {
    public String read;
    public String protocol1;
    public String protocol2;
    public String url;

    public PProtocol(String read, String protocol1, String protocol2, String url) {
        this.read = read;
        this.protocol1 = protocol1;
        this.protocol2 = protocol2;
        this.url = url;
    }
}
