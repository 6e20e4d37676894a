/*
 * Payload subclass exposing a public list of wake word strings with no accessors; it is null until
 * assigned.
 */
package com.baidu.dueros.libdlp.bean.wake;

import com.baidu.evnonex.libdlp.bean.Payload;

import java.util.ArrayList;

public class WakeStatusPayload extends Payload {
    public ArrayList<String> wakeWords;
}
