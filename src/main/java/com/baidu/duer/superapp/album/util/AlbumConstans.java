/*
 * Holds the fixed endpoint addresses for the album service calls and the two album list type
 * values.
 */
package com.baidu.duer.superapp.album.util;

public class AlbumConstans {
    //图片信息列表url
    public static final String ALBUM_HOST = "https://open-api.example/album";
    /**
     * These service endpoints all begin with the ALBUM_HOST value; only the path after it differs.
     */
    public static final String ALBUM_SHOW_URL = "https://open-api.example/album/multismart/album/showalbum";
    public static final String ALBUM_DELETE_URL = "https://open-api.example/album/multismart/album/deletealbum";
    public static final String ALBUM_STATUS_URL = "https://open-api.example/album/multismart/album/albumstatus";
    public static final String ALBUM_CREATE_URL = "https://open-api.example/album/multismart/album/createsharealbum";
    public static final String ALBUM_INIT_URL = "https://open-api.example/album/multismart/album/initsharealbum";
    public static final String ALBUM_JOIN_URL = "https://open-api.example/album/multismart/album/joinsharealbum";



    //云概览文件上传url
    public static final String ALBUM_PRE_UPLOAD_URL = "https://open-api.example/album/multismart/album/netdiskpreupload";
    /**
     * This prefix and ALBUM_VIDEO_STREAM_URL_PREFIX end in '?', so a query string is appended
     * directly with no extra separator.
     */
    public static final String ALBUM_UPLOAD_URL_PREFIX = "https://upload.example/rest/2.0/pcs/superfile2?";
    public static final String ALBUM_POST_UPLOAD_URL = "https://open-api.example/album/multismart/album/netdiskupload";
    public static final String ALBUM_POST_UPLOAD_CALLBACK_URL = "https://open-api.example/album/multismart/album/uploadcallback";

    //云概览视频流播放地址前缀
    public static final String ALBUM_VIDEO_STREAM_URL_PREFIX = "https://open-api.example/album/multismart/album/getvideostream?";
    public static final String ALBUM_VIDEO_TOKEN_URL = "https://open-api.example/album/multismart/album/getloadingtime";

    public static final String ALBUM_LIST_TYPE_SHOW = "SHOW";
    public static final String ALBUM_LIST_TYPE_APP = "APP";
}
