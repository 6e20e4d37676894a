package app.provider2;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Base for provider logic that runs behind an attached ContentProvider. Each operation receives an
 * int type code alongside the usual ContentProvider arguments. The read and write levels are only
 * stored here and are never checked by this class.
 */
public abstract class BaseProvider {
    /**
     * Operation codes 0 through 7. This class never reads them itself; they are values for the
     * type parameter of the methods below.
     */
    public static final int TYPE_DELETE = 0;
    public static final int TYPE_INSERT = 1;
    public static final int TYPE_QUERY = 2;
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_CALL = 4;
    public static final int TYPE_GET_TYPE = 5;
    public static final int TYPE_CONFIG = 6;
    public static final int TYPE_OPEN = 7;

    /**
     * Stays null until attachProvider runs. Public and non-final, so code outside this class can
     * also assign it directly.
     */
    public ContentProvider mProvider;
    /**
     * Fixed at construction. The only use in this class is returning them from the getters.
     */
    public final int mReadLevel;
    public final int mWriteLevel;

    /**
     * Construct a BaseProvider with specific write and read levels.
     *
     * @param writeLevel the level to execute write operations.
     * @param readLevel the level to execute read operations.
     */
    public BaseProvider(int writeLevel, int readLevel) {
        mWriteLevel = writeLevel;
        mReadLevel = readLevel;
    }

    /**
     * Method to access the context of the attached provider.
     *
     * @return the context of the attached provider.
     */
    public final Context getContext() {
        // Unlike getCallingPackage, this has no null guard, so calling it before a provider is
        // attached throws NullPointerException.
        return mProvider.getContext();
    }

    /**
     * Get the package of the caller of the attached provider.
     *
     * @return the calling package, or {@code null} if no provider is attached.
     */
    public final String getCallingPackage() {
        // Reads the field into a local once, so the null check and the call use the same
        // reference.
        ContentProvider provider = mProvider;
        if (provider != null) {
            return provider.getCallingPackage();
        }
        return null;
    }

    /**
     * Get the stored write level.
     *
     * @return write level.
     */
    public final int getWriteLevel() {
        return mWriteLevel;
    }

    /**
     * Get the stored read level.
     *
     * @return read level.
     */
    public final int getReadLevel() {
        return mReadLevel;
    }

    /**
     * Get the name of this content provider.
     *
     * @return the simple name of this class.
     */
    public String getProviderName() {
        // Two subclasses with the same simple name in different packages report the same name.
        // Override this if names must be unique.
        return this.getClass().getSimpleName();
    }

    /**
     * Implement this to initialize the provider.
     *
     * @return {@code true} if the provider was successfully loaded; {@code false} otherwise.
     */
    public abstract boolean onCreate();

    /**
     * Called when the device configuration has changed.
     *
     * @param config The new device configuration.
     */
    public void onConfigurationChanged(Configuration config) {
        // default implementation is empty
    }

    /**
     * Called when the overall system is running low on memory.
     */
    public void onLowMemory() {
        // default implementation is empty
    }

    /**
     * Called when a memory trim level has been reached.
     *
     * @param level the trim level.
     */
    public void onTrimMemory(int level) {
        // default implementation is empty
    }

    /**
     * Override the method to add Uri to the matching rules.
     *
     * @param matcher      A UriMatcher instance.
     * @param providerName The name passed in by the caller.
     */
    public abstract void addUriMatches(UriMatcher matcher, String providerName);

    /**
     * Attaches the ContentProvider to the current BaseProvider, unless one is attached already.
     *
     * @param provider the ContentProvider to relate to the BaseProvider.
     */
    public void attachProvider(ContentProvider provider) {
        // The first attached provider wins. Later calls are ignored silently, including calls that
        // pass null or a different provider.
        if (mProvider == null) {
            mProvider = provider;
        }
    }

    /**
     * Throws a {@link SecurityException} unless the caller runs under this process's uid.
     *
     * @param uri   the requested URI.
     * @param flags the requested access flags.
     */
    public void enforceSameUid(Uri uri, int flags) {
        // Only the uid is compared; uri and flags are not consulted. When no incoming IPC is being
        // handled, getCallingUid returns this process's uid, so local calls always pass. The
        // thrown exception carries no message.
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            throw new SecurityException();
        }
    }

    /**
     * Override this to handle requests to insert a new row.
     *
     * @param type   the type of operation.
     * @param uri    The content:// URI of the insertion request.
     * @param values A set of column_name/value pairs to add to the database.
     * @return The URI of the inserted row.
     */
    public abstract Uri insert(int type, Uri uri, ContentValues values);

    /**
     * Override this to handle requests to perform a bulk insert operation.
     * <p>By default this method calls {@link BaseProvider#insert(int, Uri, ContentValues)} once
     * for each element of {@code values}.
     *
     * @param type   the type of operation.
     * @param uri    The {@code content://} URI of the insertion request.
     * @param values An array of sets of column_name/value pairs to add to the database.
     * @return The number of elements in {@code values}.
     */
    public int bulkInsert(int type, Uri uri, ContentValues[] values) {
        // A null array throws NullPointerException, and an empty one returns 0. The result of each
        // insert is discarded, so the count is returned even when insert returns null. If an
        // insert throws partway through, the rows inserted before it are not undone here.
        int numValues = values.length;
        for (int i = 0; i < numValues; i++) {
            insert(type, uri, values[i]);
        }
        return numValues;
    }

    /**
     * Override this to handle requests to perform a batch of operations, or the
     * default implementation will iterate over the operations and call
     * {@link ContentProviderOperation#apply} on each of them against the attached provider.
     *
     * @param operations A list of {@link ContentProviderOperation} objects.
     * @return An array of {@link ContentProviderResult} objects.
     * @throws OperationApplicationException when an operation fails.
     */
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation>
                                                      operations)
            throws OperationApplicationException {
        // Operations are applied strictly in list order. The shared results array and index i are
        // passed so an operation can refer back to earlier results; slots after the current one
        // are still null at that point. If an operation throws, the loop stops, earlier operations
        // are not rolled back, and no results are returned.
        int n = operations.size();
        ContentProviderResult[] results = new ContentProviderResult[n];
        for (int i = 0; i < n; i++) {
            results[i] = operations.get(i).apply(mProvider, results, i);
        }
        return results;
    }

    /**
     * Override this to handle requests to delete one or more rows.
     *
     * @param type          the type of operation.
     * @param uri           The full URI to query, including a row ID (if a specific record is
     *                      requested).
     * @param selection     An optional restriction to apply to rows when deleting.
     * @param selectionArgs Values to replace the {@code ?}s in selection.
     * @return The number of rows deleted.
     */
    public abstract int delete(int type, Uri uri, String selection,
                               String[] selectionArgs);

    /**
     * Override this to handle requests to update one or more rows.
     *
     * @param type          the type of operation.
     * @param uri           The {@code content://} URI to query, including a row ID (if a specific
     *                      record is requested).
     * @param values        A set of {@code column_name/value} pairs to update in the database.
     * @param selection     An optional filter to match rows to update.
     * @param selectionArgs Values to replace the {@code ?}s in selection.
     * @return The number of rows updated.
     */
    public abstract int update(int type, Uri uri, ContentValues values,
                               String selection, String[] selectionArgs);

    /**
     * Override this to handle requests to open a file blob. The default implementation throws a
     * {@link FileNotFoundException}.
     *
     * @param type the type of operation.
     * @param uri  The URI whose file is to be opened.
     * @param mode Access mode for the file.
     * @return Returns a new ParcelFileDescriptor which you can use to access the file.
     * @throws FileNotFoundException if no file exists under the URI or the mode is invalid.
     */
    public ParcelFileDescriptor openFile(int type, Uri uri, String mode)
            throws FileNotFoundException {
        // Any subclass serving files must override this; openAssetFile relies on it by default.
        throw new FileNotFoundException("No files supported by provider at " + uri);
    }

    /**
     * Override this to handle requests to open an asset file.
     * <p>The default implementation calls {@link #openFile(int, Uri, String)} and returns a
     * {@link AssetFileDescriptor} which doesn't include any sub-sections, or {@code null} if
     * that returned {@code null}.</p>
     *
     * @param type the type of operation.
     * @param uri  The URI whose file is to be opened.
     * @param mode Access mode for the file.
     * @return Returns a new {@link AssetFileDescriptor} which you can use to access
     * the file.
     * @throws FileNotFoundException if no file exists under the URI or the mode is invalid.
     */
    public AssetFileDescriptor openAssetFile(int type, Uri uri, String mode)
            throws FileNotFoundException {
        ParcelFileDescriptor fd = openFile(type, uri, mode);
        // Offset 0 with length -1, which AssetFileDescriptor treats as unknown length, makes the
        // descriptor cover the whole file from its start.
        return fd != null ? new AssetFileDescriptor(fd, 0, -1) : null;
    }

    /**
     * Variant of {@link #openAssetFile(int, Uri, String)} that takes a cancellation signal.
     *
     * @param type the type of operation.
     * @param uri  The URI whose file is to be opened.
     * @param mode Access mode for the file.
     * @param sig  ignored.
     * @return Returns a new {@link AssetFileDescriptor} which you can use to access
     * the file.
     * @throws FileNotFoundException if no file exists under the URI or the mode is invalid.
     */
    public AssetFileDescriptor openAssetFileWithSignal(int type, Uri uri,
                                                       String mode,
                                                       CancellationSignal sig)
            throws FileNotFoundException {
        // The signal is dropped, so cancelling it has no effect on the open.
        return openAssetFile(type, uri, mode);
    }

    /**
     * Override this to handle requests for the MIME type of the data at the
     * given URI.
     *
     * @param type the type of operation.
     * @param uri  The URI to query.
     * @return a MIME type string, or {@code null} if there is no type.
     */
    public abstract String getType(int type, Uri uri);

    /**
     * Override this to handle query requests from clients.
     *
     * @param type          the type of operation.
     * @param uri           The URI to query.
     * @param projection    The list of columns to put into the cursor.
     * @param selection     A selection criteria to apply when filtering rows.
     * @param selectionArgs Values to replace the {@code ?}s in selection.
     * @param sortOrder     How the rows in the cursor should be sorted.
     * @return a Cursor or {@code null}.
     * @see #query(int, Uri, String[], String, String[], String, CancellationSignal)
     */
    public abstract Cursor query(int type, Uri uri, String[] projection,
                                 String selection, String[] selectionArgs,
                                 String sortOrder);

    /**
     * Variant of {@link #query(int, Uri, String[], String, String[], String)} that takes a
     * cancellation signal. The default implementation ignores the signal and calls that method.
     *
     * @param type          the type of operation.
     * @param uri           The URI to query.
     * @param projection    The list of columns to put into the cursor.
     * @param selection     A selection criteria to apply when filtering rows.
     * @param selectionArgs Values to replace the {@code ?}s in selection.
     * @param sortOrder     How the rows in the cursor should be sorted.
     * @param cancellationSignal A signal to cancel the operation in progress, or {@code null}.
     * @return a Cursor or {@code null}.
     */
    public Cursor query(int type, Uri uri, String[] projection,
                        String selection, String[] selectionArgs,
                        String sortOrder, CancellationSignal cancellationSignal) {
        // The signal is dropped. Subclasses that need cancellation must override this overload and
        // not only the six-argument one.
        return query(type, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Implement this to support canonicalization of URIs.
     * <p>
     * The default implementation of this method returns {@code null}, indicating that canonical
     * URIs are not supported.
     *
     * @param type the type of operation.
     * @param uri  The Uri to canonicalize.
     * @return Return the canonical representation of {@code uri}, or {@code null}
     * if canonical URIs are not supported.
     */
    public Uri canonicalize(int type, Uri uri) {
        // Returning null signals that canonical URIs are unsupported.
        return null;
    }

    /**
     * Implementations should normalize the given URI.
     * <p>
     * The default implementation simply returns {@code uri} directly.</p>
     *
     * @param type the type of operation.
     * @param uri  The Uri to normalize.
     * @return Return the normal representation of {@code uri}, or the {@code uri} directly.
     */
    public Uri normalize(int type, Uri uri) {
        // Identity by default; the same Uri instance is returned.
        return uri;
    }

    /**
     * Override this to handle a provider-defined method call. The default returns {@code null}.
     *
     * @param method The method name to call.
     * @param arg    An optional single argument for the method. May be {@code null}.
     * @param extras An optional Bundle of arguments. May be {@code null}.
     * @return A Bundle result or {@code null}.
     */
    public Bundle call(String method, String arg,
                       Bundle extras) {
        // Returns no result for any method name.
        return null;
    }

    /**
     * Tells whether the {@code call()} method may be executed. The default returns false.
     *
     * @param method The method name to call.
     * @param arg    An optional single argument for the method. May be {@code null}.
     * @param extras An optional Bundle of arguments. May be {@code null}.
     * @return true if the {@code call()} method can be executed, otherwise return false.
     */
    public boolean isCallAllowed(String method, String arg,
                                 Bundle extras) {
        // Refuses every call by default. Overriding call alone leaves this at false.
        return false;
    }
}
