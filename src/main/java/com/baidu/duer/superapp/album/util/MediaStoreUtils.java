/*
 * Builds a MediaStore query for images on external storage that have a nonzero size, newest taken
 * first, and turns the rows it returns into MediaItem objects. The query constants are meant to be
 * passed together to a content query. mediaItemsFromCursor then walks the resulting cursor from
 * its first row and keeps a row only if its display-name extension matches the filter list,
 * ignoring case. When the list is null or empty it keeps every row, and getFileExt supplies the
 * extension.
 */
package com.baidu.duer.superapp.album.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.duer.superapp.album.vo.MediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地存储工具类
 *
 */

public class MediaStoreUtils {
    /**
     * 查询sd卡上文件的uri
     */
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * 指定要查询的列
     */
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE
    };

    /**
     * 查询SD卡上的媒体文件 &&文件大小大于0
     */
    public static final String SELECTION =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + "_size>0";

    /**
     * sd卡上的媒体文件类型
     */
    public static final String[] SELECTION_AGRS = {String.valueOf(
            MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

    /**
     * 根据日期降序
     */
    public static final String ORDER_BY = MediaStore.Files.FileColumns.DATE_TAKEN + " DESC";

    /**
     * 从Cursor读取媒体列表，扩展名过滤列表非空时只保留匹配的文件
     */
    public static List<MediaItem> mediaItemsFromCursor(Cursor data, List<String> extFilterList) {
        List<MediaItem> mediaItems = new ArrayList<>();
        if (data != null) {
            // Moving to the first row means reading starts at the beginning even if the cursor was
            // already moved; on an empty cursor isAfterLast is true at once and nothing is added.
            data.moveToFirst();
            // Column indexes are looked up once, before the loop, so the cursor must contain the
            // PROJECTION columns.
            int indexId = data.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int indexMimeType = data.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int indexDisplayName = data.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int indexSize = data.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            while (!data.isAfterLast()) {
                String displayName = data.getString(indexDisplayName);
                // Starts true so that with no filter every row is kept; only a nonempty filter
                // list makes it false until an extension matches.
                boolean isExtFiltered = true;
                if (extFilterList != null && !extFilterList.isEmpty()) {
                    isExtFiltered = false;
                    // A name with no usable extension gives null, so the row is dropped while a
                    // filter is active; e.g. "IMG.JPG" with filter ["jpg"] is kept through
                    // equalsIgnoreCase.
                    String ext = getFileExt(displayName);
                    if (ext != null) {
                        for (String extTmp : extFilterList) {
                            if (ext.equalsIgnoreCase(extTmp)) {
                                isExtFiltered = true;
                                break;
                            }
                        }
                    }

                }

                if (isExtFiltered) {
                    long id = data.getLong(indexId);
                    String mimeType = data.getString(indexMimeType);
                    long size = data.getLong(indexSize);
                    MediaItem mediaItem = new MediaItem(id, mimeType, displayName, size);
                    mediaItems.add(mediaItem);
                }

                // The cursor advances whether or not the row was kept, so skipped rows don't stall
                // the loop.
                data.moveToNext();
            }
        }
        return mediaItems;
    }

    /**
     * Returns the text after the last dot, or null for an empty name, a name without a dot, or a
     * dot at index 0: "a.b.png" gives "png", ".hidden" gives null, and "photo." gives an empty
     * string.
     */
    private static String getFileExt(String fileName) {
        String fileExt = null;
        if (!TextUtils.isEmpty(fileName)) {
            int lastPointName = fileName.lastIndexOf(".");
            if (lastPointName > 0) {
                fileExt = fileName.substring(lastPointName + 1);
            }
        }
        return fileExt;
    }

}
