/*
 * Describes one piece of a download: its start and end positions, how much of it is already done,
 * and its own copy of the url, user agent, file name, path and timeouts. Pieces are made through
 * the Builder. They travel inside a DownloadBean's parcel, and DownloadBean.readFromParcel
 * rebuilds them through CREATOR. DownloadBean.getAlready sums the already values across pieces.
 * Unlike DownloadBean, no default is applied here, so a timeout left unset stays 0.
 */
package com.baidu.duer.superapp.download.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadTaskBean implements Parcelable {

    private String url;
    private String userAgent;
    private String name;
    private String path;
    private int connectTimeout;
    private int readTimeout;
    /**
     * The start and end positions are copied from the Builder as given. Nothing in this class
     * checks that start is no greater than end.
     */
    private long start;
    private long end;
    /**
     * The amount done for this piece. The owning DownloadBean adds these up across all its pieces.
     */
    private long already;

    /**
     * Copies all nine Builder fields without changing them. Fields the Builder never set arrive as
     * null or 0.
     */
    public DownloadTaskBean(Builder request) {
        this.url = Builder.getUrl3(request);
        this.userAgent = Builder.getUserAgent3(request);
        this.name = Builder.getName3(request);
        this.path = Builder.getPath3(request);
        this.connectTimeout = Builder.getConnectTimeout3(request);
        this.readTimeout = Builder.getReadTimeout3(request);
        this.start = Builder.getStart2(request);
        this.end = Builder.getEnd2(request);
        this.already = Builder.getAlready2(request);
    }

    /**
     * Must mirror writeToParcel field for field: four strings, two ints, then the three longs
     * start, end and already. Any change in order or count on one side shifts every later field on
     * the other.
     */
    public void readFromParcel(Parcel parcel) {
        url = parcel.readString();
        userAgent = parcel.readString();
        name = parcel.readString();
        path = parcel.readString();
        connectTimeout = parcel.readInt();
        readTimeout = parcel.readInt();
        start = parcel.readLong();
        end = parcel.readLong();
        already = parcel.readLong();
    }

    /**
     * Must write in the same order readFromParcel reads. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeString(this.userAgent);
        parcel.writeString(this.name);
        parcel.writeString(this.path);
        parcel.writeInt(this.connectTimeout);
        parcel.writeInt(this.readTimeout);
        parcel.writeLong(this.start);
        parcel.writeLong(this.end);
        parcel.writeLong(this.already);
    }

    /**
     * Reached through CREATOR, which DownloadBean uses via createTypedArrayList.
     */
    public DownloadTaskBean(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override public int describeContents() {
        return 0;
    }

    public long getAlready() {
        return already;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public long getEnd() {
        return end;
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

    public long getStart() {
        return start;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Stores the value without comparing it to start or end.
     */
    public void setAlready(long already) {
        this.already = already;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setEnd(long end) {
        this.end = end;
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

    public void setStart(long start) {
        this.start = start;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * The fields are public and can be assigned directly. Only name and url validate their input.
     */
    public static class Builder {
        public long start;
        public long end;
        public long already;
        public String url;
        public String userAgent;
        public String name;
        public String path;
        public int connectTimeout;
        public int readTimeout;

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder end(long end) {
            this.end = end;
            return this;
        }

        /**
         * Rejects both null and empty names with a NullPointerException.
         */
        public Builder name(String name) {
            if (name == null || "".equals(name)) {
                throw new NullPointerException("file name is null ?");
            }
            this.name = name;
            return this;
        }

        public Builder already(long already){
            this.already = already;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * Same check as name: null or empty throws a NullPointerException.
         */
        public Builder url(String url) {
            if (url == null || "".equals(url)) {
                throw new NullPointerException("url is null ?");
            }
            this.url = url;
            return this;
        }

        public Builder start(long start) {
            this.start = start;
            return this;
        }

        public Builder userAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * These static readers return the raw field and exist for the DownloadTaskBean(Builder)
         * constructor.
         */
        public static long getEnd2(Builder request) {
            return request.end;
        }

        public static String getName3(Builder request) {
            return request.name;
        }

        public static String getPath3(Builder request) {
            return request.path;
        }

        public static int getReadTimeout3(Builder request) {
            return request.readTimeout;
        }

        public static String getUrl3(Builder request) {
            return request.url;
        }

        public static long getStart2(Builder request) {
            return request.start;
        }

        public static String getUserAgent3(Builder request) {
            return request.userAgent;
        }

        public static int getConnectTimeout3(Builder request) {
            return request.connectTimeout;
        }

        public static long getAlready2(Builder request){
            return request.already;
        }

        /**
         * Returns a new instance on every call. Later changes to the builder do not affect beans
         * already built.
         */
        public DownloadTaskBean build() {
            return new DownloadTaskBean(this);
        }
    }

    /**
     * Used as the element creator when a DownloadBean's task list is read from a Parcel.
     */
    public final static Creator<DownloadTaskBean> CREATOR = new Creator<DownloadTaskBean>() {

        @Override public DownloadTaskBean createFromParcel(Parcel parcel) {
            return new DownloadTaskBean(parcel);
        }

        @Override public DownloadTaskBean[] newArray(int i) {
            return new DownloadTaskBean[i];
        }
    };
}
