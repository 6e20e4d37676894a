/*
 * Serializable record of one album file from a list page, holding where and what the file is plus
 * its thumbnail links; a category equal to CATEGORY_VIDEO marks a video.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class HomeAlbumInfo implements Serializable {

    /**
     * 资源类型：视频
     */
    public static final int CATEGORY_VIDEO = 1;

    /**
     * 文件路径
     */
    public String path;

    /**
     * 文件名称
     */
    public String filename;

    /**
     * 文件fs_id
     */
    public String fs_id;

    /**
     * 缩略图链接
     */
    public HomeAlbumSrcMap srcMap;

    /**
     * 资源类型
     */
    public int category;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 来源
     */
    public int fsource;

}
