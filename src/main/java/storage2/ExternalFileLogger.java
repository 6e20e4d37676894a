/*
 * Static helpers that write, append to and probe files under the app's external files directory,
 * plus small byte and process utilities. Every file helper first asks getExternalStorageFlags
 * whether the media is readable or writable and silently does nothing when it is not.
 * overwriteExternalFile and appendExternalFile resolve the directory through the shared
 * appContext, so setAppContext must run before them or the lookup throws NullPointerException.
 * writeExternalFile and externalFileExists take the context as an argument instead.
 */
package storage2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers for files in the app's external files directory, plus byte utilities.
 */
public class ExternalFileLogger {

public static final boolean DEBUG = false;

/**
 * Replaces the file's contents with data; a null array still opens the stream, so it leaves an
 * empty file.
 */
public static void overwriteExternalFile(String filename, byte[] data) {

        // Get the state of the external storage (can it be read? written?)

        boolean[] mExternalStorageAvailableAndWriteable = getExternalStorageFlags();

        // Index 1 of the flags is the writable flag.
        if (mExternalStorageAvailableAndWriteable[1]) {
            File file = new File(appContext.getExternalFilesDir(null), filename);
            OutputStream os = null;
            try {
                // Without an append flag the stream truncates any existing file or creates a new
                // one.
                os = new FileOutputStream(file);
                if (data != null)
                 os.write(data);
            } catch (IOException e) {
                // write failures are ignored
            } finally {
                // Closing in finally releases the descriptor even when write threw; both failures
                // are swallowed, so callers get no signal.
                try {
                    if (os != null)
                        os.close();
                } catch (IOException e2) {
                    // close failures are ignored
                }
            }
        }
    }

/**
 * Adds data to the end of the file; data must be non-null.
 */
public static void appendExternalFile(String filename, byte[] data) {

        boolean[] mExternalStorageAvailableAndWriteable = getExternalStorageFlags();

        if (mExternalStorageAvailableAndWriteable[1]) {
            File file = new File(appContext.getExternalFilesDir(null), filename);
            OutputStream os = null;
            try {
                // The true argument opens in append mode, creating the file if it is absent.
                os = new FileOutputStream(file, true);
                os.write(data);
            } catch (IOException e) {
                // write failures are ignored
            } finally {
                try {
                    if (os != null)
                        os.close();
                } catch (IOException e2) {
                    // close failures are ignored
                }
            }
        }
    }

/**
 * Same truncating write as overwriteExternalFile but with a caller-supplied context, so it does
 * not depend on setAppContext; data must be non-null.
 */
public static void writeExternalFile(Context app_context, String filename, byte[] data) {

        // Get the state of the external storage (can it be read? written?)
        boolean[] mExternalStorageAvailableAndWriteable = getExternalStorageFlags();

        if (mExternalStorageAvailableAndWriteable[1]) {
            File file = new File(app_context.getExternalFilesDir(null), filename);
            OutputStream os = null;
            try {
                os = new FileOutputStream(file);
                os.write(data);
            } catch (IOException e) {
                // write failures are ignored
            } finally {
                try {
                    if (os != null)
                        os.close();
                } catch (IOException e2) {
                    // close failures are ignored
                }
            }
        }
    }

public static boolean externalFileExists(Context app_context, String filename) {

        // Get the state of the external storage (can it be read? written?)
        boolean[] mExternalStorageAvailableAndWriteable = getExternalStorageFlags();

        // Only the readable flag (index 0) is required, so existence is still reported on
        // read-only media; an unmounted volume yields false whatever is on disk.
        if (mExternalStorageAvailableAndWriteable[0]) {
            File file = new File(app_context.getExternalFilesDir(null), filename);
            return file.exists();
        }
        return false;
    }

/** Returns {readable, writable} for the external storage. */
public static boolean[] getExternalStorageFlags() {
        String state = Environment.getExternalStorageState();
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        // MEDIA_MOUNTED gives {true, true}, MEDIA_MOUNTED_READ_ONLY gives {true, false}, and any
        // other state keeps {false, false}.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        }
        return new boolean[]{mExternalStorageAvailable, mExternalStorageWriteable};
    }


/**
 * Renders each byte as a space-prefixed two-digit lowercase hex pair, e.g. {0x0A, (byte)0xFF}
 * gives " 0a ff"; an empty array gives "".
 */
public static String bytesToHex(byte[] bytes) {
        String hex="";
        for (int i=0; i<bytes.length; ++i ) {
            // Masking stops sign extension; without it byte -1 would print as "ffffffff".
            int highbyte = bytes[i] & 0xff;
            String hexstring = Integer.toHexString(highbyte);
            if (hexstring.length() == 1) hexstring = "0" + hexstring;
            hex += " " + hexstring;
        }
        return hex;
    }


    /**
     * True only when a running process has the app's package name and IMPORTANCE_FOREGROUND; a
     * null or empty process list gives false.
     */
    public static boolean isAppInForeground(Context applicationContext) {
        ActivityManager am = (ActivityManager)applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l == null || l.size()==0) return false;
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while(i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();

            if (info.processName.equals(applicationContext.getPackageName()) &&
                    info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }

        }
        return false;
    }


/**
 * Reads four bytes starting at the offset, lowest first, e.g. {0x01,0x02,0x03,0x04} gives
 * 0x04030201; the offset plus 3 must be in range, and a top byte of 0x80 or more makes the result
 * negative.
 */
public static int readIntLittleEndian(byte[] data, int lookoverhere) {
        int ped = data[lookoverhere] & 0xff;
        ped |= (data[lookoverhere+1] & 0xff) << 8;
        ped |= (data[lookoverhere+2] & 0xff) << 16;
        ped |= (data[lookoverhere+3] & 0xff) << 24;
        return ped;
}

/**
 * Reads two bytes lowest first as an unsigned value from 0 to 65535, e.g. {0x34,0x12} gives
 * 0x1234.
 */
public static int readShortLittleEndian(byte[] data, int lookoverhere) {
    int ped = data[lookoverhere] & 0xff;
    ped |= (data[lookoverhere+1] & 0xff) << 8;
    return ped;
}

public static void debugDumpBytes(String what, byte[] bytes) {
        bytesToHex(bytes);
}


/**
 * Maps signed bytes -128..-1 to 128..255, e.g. (byte)0x80 gives 128.
 */
public static int toUnsigned(byte vel) {
        return vel & 0xFF;
}


/**
 * Shared context for the two helpers without a context parameter; null until setAppContext is
 * called.
 */
public static Context appContext = null;

/**
 * A later call replaces the stored context for all helpers that use it.
 */
public static void setAppContext(Context x) {
        appContext = x;
}

}
