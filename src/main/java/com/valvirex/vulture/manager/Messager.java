/*
 * Declares message sending with a what code, optional integer arguments and a payload object.
 */
package com.valvirex.vulture.manager;

/**
 * 发送Message简要实现
 *
 */
public interface Messager {
    void sendMessage(int what, Object obj);
    void sendMessage(int what, int arg1, Object obj);
    void sendMessage(int what, int arg1, int arg2, Object obj);
}
