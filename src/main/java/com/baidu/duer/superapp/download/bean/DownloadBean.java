/*
 * Describes one download and carries it between Android components through a Parcel: the source
 * url, a location that starts as a copy of it, the file name and folder, the expected length, two
 * timeouts and an optional list of DownloadTaskBean pieces. The constructors and the Builder both
 * replace a timeout that is zero or negative with DEFAULT_TIMEOUT. getAlready reports progress by
 * adding up the pieces. writeToParcel and readFromParcel must keep the same field order, and
 * CREATOR rebuilds instances through the Parcel constructor.
 */
package com.baidu.duer.superapp.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DownloadBean implements Parcelable {

    /**
     * Fallback for both timeouts whenever a constructor or the Builder receives zero or a negative
     * value; the setters do not apply it.
     */
    private static final int DEFAULT_TIMEOUT = 5000;//默认超时
    private String url; //下载地址
    /**
     * Every constructor except the Parcel one fills this from url. setLocation can later change it
     * while url keeps its first value.
     */
    private String location;//重定向的地址
    private String userAgent;
    private String name; //文件名
    private String path; //文件存储路径
    /**
     * Zero when the three-argument constructor is used, or when the Builder never had length()
     * called.
     */
    private long length; //文件长度
    private int connectTimeout;
    private int readTimeout;
    /**
     * Only the setter changes this, so it starts false. It is not written to the parcel, so a copy
     * read back from a parcel has it false.
     */
    private boolean checkContentLength;
    /**
     * Null until setDownloadTaskBeanList is called or a parcel fills it.
     */
    private List<DownloadTaskBean> downloadTaskBeanList;

    public DownloadBean() {
    }

    /**
     * Adds up already over every piece. For example, pieces at 100 and 250 give 350. A null or
     * empty list gives 0.
     */
    public long getAlready() {
        long already = 0;
        List<DownloadTaskBean> taskBeanList = getDownloadTaskBeanList();
        if (taskBeanList != null && taskBeanList.size() != 0) {
            for (DownloadTaskBean downloadTaskBean : taskBeanList) {
                already = already + downloadTaskBean.getAlready();
            }
        }
        return already;
    }

    /**
     * Reads the eight scalar fields in exactly the order writeToParcel writes them, then the task
     * list. Reordering either side shifts every later value.
     */
    public void readFromParcel(Parcel parcel) {

        url = parcel.readString();
        location = parcel.readString();
        userAgent = parcel.readString();
        name = parcel.readString();
        path = parcel.readString();
        length = parcel.readLong();
        connectTimeout = parcel.readInt();
        readTimeout = parcel.readInt();

        // Goes through DownloadTaskBean.CREATOR for each element. If a null list was written, this
        // yields null rather than an empty list.
        downloadTaskBeanList = parcel.createTypedArrayList(DownloadTaskBean.CREATOR);

    }

    /**
     * The flags argument is ignored. Null strings are allowed because writeString encodes null.
     */
    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeString(this.location);
        parcel.writeString(this.userAgent);
        parcel.writeString(this.name);
        parcel.writeString(this.path);
        parcel.writeLong(this.length);
        parcel.writeInt(this.connectTimeout);
        parcel.writeInt(this.readTimeout);

        parcel.writeTypedList(this.downloadTaskBeanList);
    }

    /**
     * Length becomes 0 and both timeouts become DEFAULT_TIMEOUT. userAgent stays null.
     */
    public DownloadBean(String url, String path, String name){
        this(url, path, name, 0);
    }

    public DownloadBean(String url, String path, String name, long length){
        this(url, path, name, length, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
    }

    /**
     * Worked case: arguments (url, path, name, 0, 0, 3000) give connectTimeout 5000 and
     * readTimeout 3000. The task list stays null and checkContentLength stays false.
     */
    public DownloadBean(String url, String path, String name, long length,
                        int connectTimeout, int readTimeout){
        this.url = url;
        this.location = url;
        this.path = path;
        this.name = name;
        this.length = length;
        this.connectTimeout = connectTimeout > 0 ? connectTimeout : DEFAULT_TIMEOUT;
        this.readTimeout = readTimeout > 0 ? readTimeout : DEFAULT_TIMEOUT;
    }

    /**
     * The Builder's name and url checks run only if those methods were called, so build() without
     * them leaves the fields null here.
     */
    public DownloadBean(Builder builder){
        this.url = Builder.getUrl2(builder);
        this.location = Builder.getUrl2(builder);
        this.userAgent = Builder.getUserAgent2(builder);
        this.name = Builder.getName2(builder);
        this.path = Builder.getPath2(builder);
        this.length = Builder.getLength2(builder);
        this.connectTimeout = Builder.getConnectTimeout2(builder) > 0 ? Builder.getConnectTimeout2(builder) : DEFAULT_TIMEOUT;
        this.readTimeout = Builder.getReadTimeout2(builder) > 0 ? Builder.getReadTimeout2(builder) : DEFAULT_TIMEOUT;
    }

    /**
     * Used by CREATOR. Here location comes from the parcel and is not copied from url.
     */
    public DownloadBean(Parcel parcel){
        this.readFromParcel(parcel);
    }

    @Override public int describeContents() {
        return 0;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public List<DownloadTaskBean> getDownloadTaskBeanList() {
        return downloadTaskBeanList;
    }

    public long getLength() {
        return length;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isCheckContentLength() {
        return checkContentLength;
    }

    public void setCheckContentLength(boolean checkContentLength) {
        this.checkContentLength = checkContentLength;
    }

    /**
     * Stores the value as given, including zero or negative, with no fallback to DEFAULT_TIMEOUT.
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setDownloadTaskBeanList(List<DownloadTaskBean> downloadTaskBeanList) {
        this.downloadTaskBeanList = downloadTaskBeanList;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * The fields are public, so callers can also assign them directly and skip the null and empty
     * checks in name and url. Each setter returns this so calls can be chained.
     */
    public static class Builder{
        public int connectTimeout;
        public String url;
        public String userAgent;
        public String name;
        public String path;
        public long length;
        public int readTimeout;

        public Builder connectTimeout(int connectTimeout){
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Throws NullPointerException for an empty string as well as for null.
         */
        public Builder name(String name){
            if (name == null || "".equals(name)){
                throw new NullPointerException("file name is null ?");
            }
            this.name = name;
            return this;
        }

        public Builder url(String url){
            if (url == null || "".equals(url)) {
                throw new NullPointerException("U want to download, but url is null ?");
            }
            this.url = url;
            return this;
        }

        public Builder userAgent(String userAgent){
            this.userAgent = userAgent;
            return this;
        }

        public Builder length(long length){
            this.length = length;
            return this;
        }

        public Builder path(String path){
            this.path = path;
            return this;
        }

        public Builder readTimeout(int readTimeout){
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * These static readers just return the matching field and are what the
         * DownloadBean(Builder) constructor uses.
         */
        public static String getUrl2(Builder request) {
            return request.url;
        }

        public static String getUserAgent2(Builder request) {
            return request.userAgent;
        }

        public static String getName2(Builder request) {
            return request.name;
        }

        public static String getPath2(Builder request) {
            return request.path;
        }

        public static long getLength2(Builder request) {
            return request.length;
        }

        public static int getConnectTimeout2(Builder request) {
            return request.connectTimeout;
        }

        public static int getReadTimeout2(Builder request) {
            return request.readTimeout;
        }

        /**
         * Each call makes a new bean from the builder's current values, so one builder can produce
         * several beans.
         */
        public DownloadBean build(){
            return new DownloadBean(this);
        }
    }


    /**
     * Android uses this to recreate beans and arrays of beans from a Parcel.
     */
    public static final Creator<DownloadBean> CREATOR = new Creator<DownloadBean>() {
        @Override public DownloadBean createFromParcel(Parcel parcel) {
            return new DownloadBean(parcel);
        }

        @Override public DownloadBean[] newArray(int i) {
            return new DownloadBean[i];
        }
    };
}
