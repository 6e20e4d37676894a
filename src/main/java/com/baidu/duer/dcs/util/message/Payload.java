package com.baidu.duer.dcs.util.message;

import java.io.Serializable;

/**
 * Base of every directive and event payload of the voice protocol; the concrete payloads carry
 * their fields and are bound from JSON by their class.
 */
public class Payload implements Serializable {
}
