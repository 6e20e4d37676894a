/*
 * Thumbnail URLs by size; fastjson maps the numeric JSON keys 144, 300 and 800 onto these fields.
 */
package com.baidu.duer.superapp.album.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FamilyAlbumSrcMap implements Serializable {
    // 缩略图地址

    @JSONField(name = "144")
    public String src144;

    @JSONField(name = "300")
    public String src300;

    @JSONField(name = "800")
    public String src800;
}
