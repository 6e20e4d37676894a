/*
 * Album status flags and the accepted image and video types, mapped by fastjson from snake_case
 * JSON keys; HomeAlbumContext keeps one instance as the current status.
 */
package com.baidu.duer.superapp.album.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeAlbumStatusInfo implements Serializable {

    @JSONField(name = "has_show")
    public boolean hasShow;

    @JSONField(name = "is_admin")
    public boolean isAdmin;

    @JSONField(name = "has_sharefile")
    public boolean hasShareFile;

    @JSONField(name = "allow_img")
    public ArrayList<String> acceptImageTypes;

    @JSONField(name = "allow_video")
    public ArrayList<String> acceptVideoTypes;
}
