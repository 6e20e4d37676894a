/*
 * Wraps one CaptureMode so it travels as a single serializable event; the no-arg constructor
 * leaves mode null.
 */
package com.baidu.duer.superapp.service.capture;

import java.io.Serializable;

public class UpdateCaptureModeEvent implements Serializable {
    public CaptureMode mode;

    public UpdateCaptureModeEvent(){

    }

    public UpdateCaptureModeEvent(CaptureMode mode){
        this.mode = mode;
    }
}
