/*
 * Serializable acknowledgement holding a code and a description, both plain strings.
 */
package com.baidu.duer.superapp.dlp.model;

import java.io.Serializable;

public class DlpAckModel implements Serializable {

    public String code;
    public String description;
}
