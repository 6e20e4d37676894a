/*
 * Holds one token string in a public field set by the constructor.
 */
package com.baidu.duer.superapp.core.event;

public class TokenEvent {
    public String token;

    public TokenEvent(String token) {
        this.token = token;
    }
}
