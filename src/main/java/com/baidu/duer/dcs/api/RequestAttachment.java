package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.proguard.KeepClassAll;

import java.io.InputStream;

/**
 * A stream sent along with an event (the recorded audio of a voice request), under its part name.
 */
@KeepClassAll
public class RequestAttachment {
    public final String name;
    public final InputStream stream;

    public RequestAttachment(String name, InputStream inputStream) {
        this.name = name;
        this.stream = inputStream;
    }
}
