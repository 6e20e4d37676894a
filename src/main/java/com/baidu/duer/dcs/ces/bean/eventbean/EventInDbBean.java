/*
 * Holds one stored event row: an integer id, its data string and a size value.
 */
package com.baidu.duer.dcs.ces.bean.eventbean;

import java.io.Serializable;

public class EventInDbBean implements Serializable {
    public int id;
    public String data;
    public int size;

}
