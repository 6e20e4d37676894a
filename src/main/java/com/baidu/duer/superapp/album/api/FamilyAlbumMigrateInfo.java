/*
 * Progress of a migration task as parsed by fastjson. The JSONField annotations map the snake_case
 * response keys onto these camelCase fields. A field can be renamed in Java and still parse, but
 * changing an annotation's name breaks the mapping for that key.
 */
package com.baidu.duer.superapp.album.api;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FamilyAlbumMigrateInfo implements Serializable  {
    /**
     * Values for status, from -1 to 5; status is a plain int and nothing here checks it against
     * this range.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_INIT = 0;
    public static final int STATUS_SUCEESS = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_ING = 4;
    public static final int STATUS_DROP = 5;
    @JSONField(name = "fail_pic_num")
    public int failPicNum; //失败的图片数量
    @JSONField(name = "success_vod_num")
    public int successVodNum; //成功的视频数量
    @JSONField(name = "fail_vod_num")
    public int failVodNum; //失败的视频数量
    @JSONField(name = "total_vod_num")
    public int totalVodNum; //总共的视频数量
    public int status;
    @JSONField(name = "total_pic_num")
    public int totalPicNum; //总共的图片数量
    public String taskId;

    /**
     * The key fail_reason holds a numeric code, while fail_reason_text holds the structured text
     * and advice object.
     */
    @JSONField(name = "fail_reason")
    public int failCode; //错误码
    @JSONField(name = "fail_reason_text")
    public FamilyAlbumMigrateFailInfo failInfo; //错误文案
    @JSONField(name = "success_pic_num")
    public int sucessPicNum; //成功的图片数量
}
