/*
 * Loads two media cursors on a background thread, one from the external and one from the internal
 * media query. Each is filtered to the query's media type and to files larger than zero bytes, and
 * sorted newest modified first. Both are returned together as a Pair, and neither is closed here.
 */
package com.baidu.duer.superapp.album.ui.phone

import android.content.Context
import android.database.Cursor
import android.util.Pair

import androidx.loader.content.AsyncTaskLoader

import app.file.MediaQueries

open class CursorTaskLoader(context: Context) : AsyncTaskLoader<Pair<Cursor, Cursor>>(context) {

    override fun loadInBackground(): Pair<Cursor, Cursor> {
        // The ? in the selection is filled from each query's selectionArgs.
        val externalCursor = context.contentResolver.query(
                MediaQueries.ExternalMediaQuery.uri,
                MediaQueries.ExternalMediaQuery.projection,
                "media_type=? AND _size>0",
                MediaQueries.ExternalMediaQuery.selectionArgs,
                "date_modified DESC"
        )
        val internalCursor = context.contentResolver.query(
                MediaQueries.InternalMediaQuery.uri,
                MediaQueries.InternalMediaQuery.projection,
                "media_type=? AND _size>0",
                MediaQueries.InternalMediaQuery.selectionArgs,
                "date_modified DESC"
        )
        return Pair(externalCursor, internalCursor)
    }

    override fun onStartLoading() {
        super.onStartLoading()
        // Without forceLoad, starting the loader would not run loadInBackground, so each start
        // reruns both queries.
        forceLoad()
    }

    override fun onStopLoading() {
        super.onStopLoading()
    }
}
