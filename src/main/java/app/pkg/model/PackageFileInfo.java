/*
 * Describes a package file by app id, version code, and path, with a priority. The optional order,
 * extra, and channel fields are set afterwards. The version code can come from a string or an int.
 */
package app.pkg.model;

public class PackageFileInfo extends PmsAppInfoBase {

    public String id;
    public String path;
    public String extra;
    public String channel;
    public int versionCode;
    /**
     * -1 until setOrder is called.
     */
    public int order = -1;

    /**
     * 构造方法
     *
     * @param id          小程序id
     * @param versionCode 小程序版本
     * @param path        文件路径
     * @param priority    包优先级
     */
    public PackageFileInfo(String id, String versionCode, String path, int priority) {
        // The version string is parsed as a decimal int. "12" gives 12. "1.2", "abc" and null all
        // throw NumberFormatException, so the version code falls back to 0.
        super(priority);
        this.id = id;
        this.path = path;
        try {
            this.versionCode = Integer.valueOf(versionCode);
        } catch (NumberFormatException e) {
            this.versionCode = 0;
        }
    }

    /**
     * 构造方法
     *
     * @param id          小程序id
     * @param versionCode 小程序版本
     * @param path        文件路径
     * @param priority    包优先级
     */
    public PackageFileInfo(String id, int versionCode, String path, int priority) {
        // The int version is stored unchanged, with no fallback.
        super(priority);
        this.id = id;
        this.versionCode = versionCode;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public String getExtra() {
        return extra;
    }

    public String getChannel() {
        return channel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPath() {
        return path;
    }

    public PackageFileInfo setOrder(int order) {
        this.order = order;
        return this;
    }

    /**
     * Unlike the other setters, this one returns nothing, so it cannot be chained.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public PackageFileInfo setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
