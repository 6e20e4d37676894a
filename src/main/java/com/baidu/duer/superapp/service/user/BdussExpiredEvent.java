/*
 * A login event fixed to result code 2 with a constant message.
 */
package com.baidu.duer.superapp.service.user;

public class BdussExpiredEvent extends BaseLoginEvent {

    public BdussExpiredEvent(){
        super(2,"Bduss expired");
    }
}
