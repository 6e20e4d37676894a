/*
 * An empty marker event that carries no fields, only its type.
 */
package com.baidu.duer.superapp.service.user;

public class GetDumiInfoEvent {
    public GetDumiInfoEvent(){
    }
}
