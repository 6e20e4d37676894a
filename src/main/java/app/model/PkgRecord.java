package app.model;

/**
 * The columns every package table shares (DbContract.PkgColumns and DownloadColumns): the package's bundle,
 * category, version, size, checksum, signature and download url, and its download's row id, file, progress, times
 * and state.
 */
public class PkgRecord {
    public long rowId;
    public String bundleId;
    public int category;
    public String versionName;
    public long versionCode;
    public long size;
    public String md5;
    public String sign;
    public String downloadUrl;
    public String filePath;
    public long currentSize;
    public long createTime;
    public long updateTime;
    public int state;
}
