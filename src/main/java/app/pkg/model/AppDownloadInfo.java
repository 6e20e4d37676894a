package app.pkg.model;

/**
 * Download description; -1 in timestamp, size and priority2 means not set.
 */
public class AppDownloadInfo extends PmsAppInfoBase {

    public String name;
    public String url;
    public long timestamp = -1L;
    public String md5;
    public String savePath;
    public long size = -1L;
    public int priority2 = -1;

    /**
     * 构造方法
     *
     * @param name     小程序名称
     * @param priority 包优先级
     */
    public AppDownloadInfo(String name, int priority) {
        super(priority);
        this.name = name;
    }

    /**
     * 构造方法
     *
     * @param name      小程序名称
     * @param size      包体大小
     * @param timestamp 小程序时间戳
     * @param priority  包优先级
     */
    public AppDownloadInfo(String name, int size, long timestamp, int priority) {
        super(priority);
        this.name = name;
        this.size = size;
        this.timestamp = timestamp;
    }

    /**
     * get timestamp
     *
     * @return timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }


    /**
     * get name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * get priority
     *
     * @return priority
     */
    public int getPriority2() {
        return priority2;
    }

    /**
     * get download url
     *
     * @return download url
     */
    public String getUrl() {
        return url;
    }

    /**
     * get md5
     *
     * @return md5
     */
    public String getMd5() {
        return md5;
    }

    /**
     * get savePath
     *
     * @return savePath
     */
    public String getSavePath() {
        return savePath;
    }

    /**
     * Returns -1 until a size has been given.
     */
    public long getSize() {
        return size;
    }

    public AppDownloadInfo setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Sets priority2 only; the base priority from the constructor is unchanged.
     */
    public AppDownloadInfo setPriority(int priority2) {
        this.priority2 = priority2;
        return this;
    }


    public AppDownloadInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public AppDownloadInfo setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public AppDownloadInfo setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /**
     * Long overload; the setters return this for chaining.
     */
    public AppDownloadInfo setSize(long size) {

        this.size = size;
        return this;
    }

}
