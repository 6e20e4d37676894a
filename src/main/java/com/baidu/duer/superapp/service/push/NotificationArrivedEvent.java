/*
 * An event that holds an open type code and its payload string, both set by the one constructor
 * and left public and mutable.
 */
package com.baidu.duer.superapp.service.push;

public class NotificationArrivedEvent {
    public int openType;
    public String openPayload;

    public NotificationArrivedEvent(int openType, String openPayload){
        this.openType = openType;
        this.openPayload = openPayload;
    }
}
