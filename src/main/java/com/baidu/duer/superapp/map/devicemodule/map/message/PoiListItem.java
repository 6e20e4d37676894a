/*
 * Pairs one place's data with its links for use in a list.
 */
package com.baidu.duer.superapp.map.devicemodule.map.message;

import java.io.Serializable;

/**
 * 兴趣点信息
 */

public class PoiListItem implements Serializable{
    public PoiData poiData;
    public PoiLink poiLink;
}
