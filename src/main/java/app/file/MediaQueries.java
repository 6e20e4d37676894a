package app.file;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.duer.superapp.album.vo.PhoneAlbumInfo;
import com.baidu.duer.superapp.album.vo.PhoneAlbumMediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The phone media queries of the album picker (images, and videos, from the media store's files
 * table; the selection "media_type=? AND _size>0" takes SELECTION_ARGS) and the parsing of their
 * rows into albums, one album per folder, keeping only accepted types.
 */
public final class MediaQueries {
    private MediaQueries() {
    }

    static final String[] COLUMNS = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA,
            "duration",
            MediaStore.MediaColumns.DATE_MODIFIED,
    };

    /** Images of the phone. */
    public static final class ExternalMediaQuery {
        public static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
        public static final String[] PROJECTION = COLUMNS;
        public static final String[] SELECTION_ARGS = {
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        public static final Uri uri = CONTENT_URI;
        public static final String[] projection = PROJECTION;
        public static final String[] selectionArgs = SELECTION_ARGS;
    }

    /** Videos of the phone. */
    public static final class InternalMediaQuery {
        public static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
        public static final String[] PROJECTION = COLUMNS;
        public static final String[] SELECTION_ARGS = {
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        public static final Uri uri = CONTENT_URI;
        public static final String[] projection = PROJECTION;
        public static final String[] selectionArgs = SELECTION_ARGS;
    }

    /** Image albums of the rows, newest items first within each album as the rows come. */
    public static List<PhoneAlbumInfo> parseExternalAlbums(Cursor cursor, List<String> acceptTypes,
                                                           Map<String, PhoneAlbumInfo> albums) {
        Map<String, PhoneAlbumInfo> map = albums != null ? albums : new LinkedHashMap<String, PhoneAlbumInfo>();
        addImages(cursor, acceptTypes, map);
        return new ArrayList<>(map.values());
    }

    /** Video albums of the rows. */
    public static List<PhoneAlbumInfo> parseInternalAlbums(Cursor cursor, List<String> acceptTypes,
                                                           Map<String, PhoneAlbumInfo> albums) {
        Map<String, PhoneAlbumInfo> map = albums != null ? albums : new LinkedHashMap<String, PhoneAlbumInfo>();
        addVideos(cursor, acceptTypes, map);
        return new ArrayList<>(map.values());
    }

    public static void addImages(Cursor cursor, List<String> acceptTypes, Map<String, PhoneAlbumInfo> albums) {
        addRows(cursor, acceptTypes, albums, false);
    }

    public static void addVideos(Cursor cursor, List<String> acceptTypes, Map<String, PhoneAlbumInfo> albums) {
        addRows(cursor, acceptTypes, albums, true);
    }

    private static void addRows(Cursor cursor, List<String> acceptTypes, Map<String, PhoneAlbumInfo> albums,
                                boolean video) {
        if (cursor == null || albums == null || cursor.isClosed()) {
            return;
        }
        if (!cursor.moveToFirst()) {
            return;
        }
        do {
            long id = cursor.getLong(index(cursor, MediaStore.Files.FileColumns._ID));
            String mime = string(cursor, MediaStore.MediaColumns.MIME_TYPE);
            String name = string(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
            long size = cursor.getLong(index(cursor, MediaStore.MediaColumns.SIZE));
            String path = string(cursor, MediaStore.MediaColumns.DATA);
            if (TextUtils.isEmpty(path) || !accepted(mime, path, acceptTypes)) {
                continue;
            }
            String duration = video ? string(cursor, "duration") : null;
            int modifiedIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
            Long modified = modifiedIndex >= 0 ? cursor.getLong(modifiedIndex) : null;
            PhoneAlbumMediaItem item = new PhoneAlbumMediaItem(id, mime, name, size, path, duration, video, modified);
            File folder = new File(path).getParentFile();
            String folderPath = folder != null ? folder.getAbsolutePath() : "";
            PhoneAlbumInfo album = albums.get(folderPath);
            if (album == null) {
                album = new PhoneAlbumInfo();
                album.path = folderPath;
                album.name = folder != null ? folder.getName() : "";
                albums.put(folderPath, album);
            }
            album.mediaItems.add(item);
        } while (cursor.moveToNext());
    }

    /** No accepted types means all; else the mime type or the file extension must be listed. */
    static boolean accepted(String mime, String path, List<String> acceptTypes) {
        if (acceptTypes == null || acceptTypes.isEmpty()) {
            return true;
        }
        String ext = "";
        int dot = path.lastIndexOf('.');
        if (dot >= 0 && dot < path.length() - 1) {
            ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        for (String type : acceptTypes) {
            if (type == null) {
                continue;
            }
            String t = type.toLowerCase(Locale.ROOT);
            if (t.startsWith(".")) {
                t = t.substring(1);
            }
            if (t.equals(ext) || (mime != null && t.equalsIgnoreCase(mime))) {
                return true;
            }
        }
        return false;
    }

    private static int index(Cursor cursor, String column) {
        return cursor.getColumnIndexOrThrow(column);
    }

    private static String string(Cursor cursor, String column) {
        int i = cursor.getColumnIndex(column);
        return i >= 0 ? cursor.getString(i) : null;
    }
}
