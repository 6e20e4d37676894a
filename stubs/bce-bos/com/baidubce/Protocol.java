/* Stand-in for the Baidu cloud (BCE) Java SDK (com.baidubce): the scheme used where the endpoint names none. */
package com.baidubce;

public enum Protocol {
    HTTP("http"),
    HTTPS("https");

    private final String scheme;

    Protocol(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public String toString() {
        return scheme;
    }
}
