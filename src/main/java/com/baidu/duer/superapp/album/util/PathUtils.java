package com.baidu.duer.superapp.album.util;

import android.content.Context;
import android.net.Uri;

import com.valvirex.vulture.utils.CameraUtils;

/**
 * A picked media item's file path, as the callers of the phone picker read it ("singleResult", the path list).
 */
public class PathUtils {

    /**
     * The file path of a file uri, or the data column of a media store uri; null when the store holds no path for it.
     */
    public static String getPath(Context context, Uri uri) {
        return CameraUtils.getRealPathFromURI(context, uri);
    }
}
