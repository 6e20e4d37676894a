/*
 * Reads facts about the image at a Uri. On construction it resolves a file path from a content or
 * file Uri, reads the pixel width and height without decoding the bitmap, and sets the
 * orientation. Results are kept in fields and read through the getters. The width and height come
 * from the Uri stream, not from the path.
 */
package com.baidu.evnonex.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * uri获取图片工具类
 */
public class UriImage {
    private static final String TAG = "UriImage";

    private static final boolean DEBUG = false;

    private Context mContext;
    private Uri mUri;

    private String mPath;

    private int mOrientatoin;

    private int mWidth;
    private int mHeight;

    /**
     * Throws IllegalArgumentException on a null context or uri. Any scheme other than content or
     * file leaves mPath null.
     */
    public UriImage(Context context, Uri uri) {
        if (context == null || uri == null)
            throw new IllegalArgumentException();
        mContext = context;
        mUri = uri;

        String scheme = mUri.getScheme();
        if ("content".equals(scheme)) {
            initFromContentUri(mContext, mUri);
        } else if ("file".equals(scheme)) {
            initFromFile(mContext, mUri);
        }

        // The path must be set before decodeImageDegree runs, because that method reads mPath.
        decodeBoundsInfo();
        decodeImageDegree(mPath);
    }

    private void decodeBoundsInfo() {
        InputStream input = null;
        try {
            input = mContext.getContentResolver().openInputStream(mUri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in, and
            // BitmapFactory sets them to -1 when the stream is not a decodable image.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(input, null, opts);

            mWidth = opts.outWidth;
            mHeight = opts.outHeight;
        } catch (FileNotFoundException e) {
            // If the Uri cannot be opened, the width and height stay 0.
            return;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void decodeImageDegree(String path) {
        if (path == null) {
            mOrientatoin = 0;
            return;
        }

        mOrientatoin = 0;
    }

    private void initFromContentUri(Context context, Uri uri) {

        Cursor cursor = context.getContentResolver().query(uri, null, null,
                null, null);
        // A null cursor means the query gave nothing for this Uri, so no path is known.
        if (cursor == null) {
            mPath = null;
            return;
        }

        try {
            // A path is taken only when the query returns exactly one row.
            if (cursor.getCount() != 1 || !cursor.moveToFirst()) {
                mPath = null;
                return;
            }

            mPath = cursor.getString(cursor
                    .getColumnIndexOrThrow("_data"));
        } catch (IllegalArgumentException e) {
            mPath = null;
            return;
        } finally {
            cursor.close();
        }

    }

    private void initFromFile(Context context, Uri uri) {
        mPath = uri.getPath();
    }

    public int getHeight() {
        return mHeight;
    }

    public int getOrientation() {
        return mOrientatoin;
    }

    public Uri getUri() {
        return mUri;
    }

    public int getWidth() {
        return mWidth;
    }
}
