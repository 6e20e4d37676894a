/*
 * Room entity for one recorded event file, keyed by fileId, holding timing, a thumbnail, author,
 * device, type, upload state, favorite and played flags, a key string and circle visibility. The
 * table has a composite index on startTime then device, which serves queries that filter or sort
 * by startTime, optionally narrowed by device. The object crosses a Parcel as a single
 * Serializable: writeToParcel writes this and CREATOR casts readSerializable back, so every
 * non-static field travels with it.
 */
package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

@Entity(tableName = "keynemoevent", indices = {@Index({"startTime", "device"})} )
public class KeyNemoEvent implements Resource, Parcelable{

    // Pins the serialized form; changing it makes objects serialized with the old value
    // unreadable.
    private static final long serialVersionUID = -3545635219401329251L;

    // These strings equal column names declared below, for building queries by column. DEVICE_ID
    // names the device column, which holds a long, not a separate id column.
    public static final String EVENT_TYPE = "type";
    public static final String EVENT_STATE = "state";
    public static final String START_TIME_FIELD = "startTime";
    public static final String DEVICE_ID = "device";

    @PrimaryKey
    private long fileId;

    @ColumnInfo(name="favoriteId")
    private long favoriteId;

    @ColumnInfo(name="recordingId")
    private String recordingId;

    @ColumnInfo(name="seqId")
    private int seqId;

    @ColumnInfo(name="endTag")
    private boolean endTag;

    @ColumnInfo(name="fileName")
    private String fileName;

    // Because startTime is the leading column of the table index, lookups by time range can use
    // the index even without a device value.
    @ColumnInfo(name="startTime")
    private long startTime;

    @ColumnInfo(name="endTime")
    private long endTime;

    // Stored on its own and never computed from startTime and endTime here, so changing either
    // time leaves duration as it was.
    @ColumnInfo(name="duration")
    private long duration;

    @ColumnInfo(name="thumbnail")
    private String thumbnail;

    @ColumnInfo(name="author")
    private long author;

    @ColumnInfo(name="device")
    private long device;

    @ColumnInfo(name="type")
    private int type;

    @ColumnInfo(name="author_display_name")
    private String author_display_name;

    @ColumnInfo(name = "state")
    private int state;

    @ColumnInfo(name = "favority")
    private boolean favority;

    @ColumnInfo(name = "played")
    private boolean played;

    @ColumnInfo(name = "cryptoKey")
    private String cryptoKey;

    @ColumnInfo(name = "displayName")
    private String displayName;

    // New objects default to visible to the circle; Room replaces this with the row's value when
    // loading, and deserialization restores the serialized value.
    @ColumnInfo(name = "openToCircle")
    private boolean openToCircle = true;

    @ColumnInfo(name = "operator")
    private long operator;

    // readSerializable returns Object, hence the cast, which pairs with writeSerializable(this) in
    // writeToParcel; a parcel holding another type fails here with ClassCastException.
    public static final Creator<KeyNemoEvent> CREATOR = new Creator<KeyNemoEvent>() {
        @Override
        public KeyNemoEvent createFromParcel(Parcel source) {
            return (KeyNemoEvent) source.readSerializable();
        }

        @Override
        public KeyNemoEvent[] newArray(int size) {
            return new KeyNemoEvent[size];
        }
    };

    // Resource identity is the file id itself; there is no separate row id.
    @Override
    public long getId() {
        return fileId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getOperator() {
        return operator;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public boolean isEndTag() {
        return endTag;
    }

    public void setEndTag(boolean endTag) {
        this.endTag = endTag;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getAuthor() {
        return author;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    public long getDevice() {
        return device;
    }

    public void setDevice(long device) {
        this.device = device;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAuthor_display_name() {
        return author_display_name;
    }

    public void setAuthor_display_name(String author_display_name) {
        this.author_display_name = author_display_name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isFavority() {
        return favority;
    }

    public void setFavority(boolean favority) {
        this.favority = favority;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public void setCryptoKey(String cryptoKey) {
        this.cryptoKey = cryptoKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isOpenToCircle() {
        return openToCircle;
    }

    public void setOpenToCircle(boolean openToCircle) {
        this.openToCircle = openToCircle;
    }

    // Two upload state codes; setState stores any int without checking it against them.
    public static final int REC_STATE_UPLOADING = 0;
    public static final int REC_STATE_UPLOADED = 1;

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    @Override
    public String toString() {
        // Prints all 21 instance fields in declaration order, with string values in single quotes
        // and a null string shown as null.
        return "KeyNemoEvent{" +
                "fileId=" + fileId +
                ", favoriteId=" + favoriteId +
                ", recordingId='" + recordingId + '\'' +
                ", seqId=" + seqId +
                ", endTag=" + endTag +
                ", fileName='" + fileName + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", duration=" + duration +
                ", thumbnail='" + thumbnail + '\'' +
                ", author=" + author +
                ", device=" + device +
                ", type=" + type +
                ", author_display_name='" + author_display_name + '\'' +
                ", state=" + state +
                ", favority=" + favority +
                ", played=" + played +
                ", cryptoKey='" + cryptoKey + '\'' +
                ", displayName='" + displayName + '\'' +
                ", openToCircle=" + openToCircle +
                ", operator=" + operator +
                '}';
    }
}
