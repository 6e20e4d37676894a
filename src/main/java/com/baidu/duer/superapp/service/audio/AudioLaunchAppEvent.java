/*
 * An empty marker event: it has no fields, so its type alone carries the signal.
 */
package com.baidu.duer.superapp.service.audio;

public class AudioLaunchAppEvent {
    public AudioLaunchAppEvent(){

    }
}
