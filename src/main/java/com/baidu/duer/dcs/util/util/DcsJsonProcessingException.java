package com.baidu.duer.dcs.util.util;

import org.json.JSONException;

/**
 * A directive's JSON could not be read; carries the directive text.
 */
public class DcsJsonProcessingException extends JSONException {
    public String originDirective;

    public DcsJsonProcessingException(String message) {
        super(message);
    }
}
