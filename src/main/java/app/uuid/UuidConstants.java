/*
 * Shared constants for identifier lookup: an intent action, a package name, a backup path, a file
 * suffix, a library file name, a key name, and the expected id length of 32.
 */
package app.uuid;

public class UuidConstants {
    public static final String uuidAction = "com.baidu.intent.action.UUID";
    public static final String uuidPackage = "com.baidu.uuid";
    public static final String backupPath = "backups/.SystemConfig";
    public static final String uuidFileSuffix = ".uuid";
    public static final String libFileName = "libuuid.so";
    public static final String identityKey = "uuid_identity";
    public static final int uuidLength = 32;
}
