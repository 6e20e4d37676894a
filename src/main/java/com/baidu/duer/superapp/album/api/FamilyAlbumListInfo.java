/*
 * One album media entry as parsed from a list response; isChecked is also changed in place by the
 * list cells to track the user's selection.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumListInfo implements Serializable {
    /**
     * Any other category value is drawn as a picture, since the media cell shows its video icon
     * only for this one.
     */
    public static final int CATEGORY_VIDEO = 1;

    public String path;
    public String filename; //文件名
    public String fs_id; // 文件唯一id
    public int category; // 文件类型, 1表示视频，其他表示图片
    public String originalUrl;
    public String m3u8Url;
    public String fileFormat; //文件格式
    public long createTime; //创建时间
    public FamilyAlbumSrcMap srcMap;// 缩略图地址
    public long spaceItemId;
    public int fsource;
    public boolean isChecked;

    public boolean isDelete;
}
