/*
 * Thumbnail links keyed by size in the JSON; the fastjson JSONField names map the numeric keys
 * 144, 800 and 300 to Java fields.
 */
package com.baidu.duer.superapp.album.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class HomeAlbumSrcMap implements Serializable {

    @JSONField(name = "144")
    public String src144;

    @JSONField(name = "800")
    public String src800;

    @JSONField(name = "300")
    public String src300;

}
