/*
 * The base of the login events, holding a result code and message; the no-argument constructor
 * leaves them 0 and null, and LogoutEvent relies on that.
 */
package com.baidu.duer.superapp.service.user;

public class BaseLoginEvent {
    public int resultCode;
    public String resultMsg;

    public BaseLoginEvent(int resultCode, String resultMsg){
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public BaseLoginEvent(){}
}
