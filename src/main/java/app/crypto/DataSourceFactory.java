package app.crypto;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Makes the data source a player reads a media item through (flags as the caller gives them).
 */
public interface DataSourceFactory {
    DataSource createDataSource(int flags);
}
