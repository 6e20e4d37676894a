/*
 * Album status flags and the allowed upload formats; JSONField maps each snake_case key onto its
 * field.
 */
package com.baidu.duer.superapp.album.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class FamilyAlbumStatusInfo implements Serializable {
    @JSONField(name = "is_admin")
    public boolean isAdmin;
    @JSONField(name = "has_sharefile")
    public boolean hasShareFile;
    @JSONField(name = "has_show")
    public boolean hasShow;
    /**
     * Passed as acceptTypes to the phone picker when selection opens; it stays an ArrayList
     * because putStringArrayListExtra requires one.
     */
    @JSONField(name = "allow_img")
    public ArrayList<String> acceptImageTypes;
    @JSONField(name = "allow_video")
    public ArrayList<String> acceptVideoTypes;
}
