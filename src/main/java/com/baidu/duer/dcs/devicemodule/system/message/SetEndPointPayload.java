package com.baidu.duer.dcs.devicemodule.system.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The server's SetEndpoint directive: a new endpoint, or up/down stream addresses with the down
 * link's parameters ("key=value&key=value").
 */
public class SetEndPointPayload extends Payload implements Serializable {
    public String endpoint;
    public String upStream;
    public String downStream;
    public String downParameter;

    /** Splits "a=1&b=2" into its pairs; a part without "=" is kept with an empty value. */
    public HashMap<String, String> getParamets(String paramStr) {
        HashMap<String, String> params = new HashMap<>();
        if (paramStr == null) {
            return params;
        }
        for (String part : paramStr.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int index = part.indexOf('=');
            if (index < 0) {
                params.put(part, "");
            } else {
                params.put(part.substring(0, index), part.substring(index + 1));
            }
        }
        return params;
    }
}
