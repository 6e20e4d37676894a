package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Room table "vodfile". favoriteId is the primary key, so the same video file id can appear in
 * several rows.
 */
@Entity(tableName = "vodfile")
public class VodFile implements Serializable, Parcelable {

	/**
	 * These strings equal the column names below, so they can be used in queries. Renaming a
	 * column means changing its constant too.
	 */
	public static final String TIMESTAMP_FIELD = "timestamp";
	public static final String START_TIME_FIELD = "startTime";
	public static final String OPERATOR_FIELD = "operator";
	public static final String DEVICE_FIELD = "device";
	public static final String FAVORITEID_FIELD = "favoriteId";
	public static final String FEILD_MEETING_ROOM_ID = "meetingRoomId";
	public static final String HASREAD_FIELD = "hasRead";
	/**
	 * Parcels carry this object through Java serialization. Changing this value makes previously
	 * serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = -8455847146063921918L;

	/**
	 * 收藏主键ID
	 */
	@PrimaryKey
	private long favoriteId;

	/**
	 * 视频文件ID
	 */
	@ColumnInfo(name = "id")
	private long id;

	/**
	 * 文件信息收藏用户Id
	 */
	@ColumnInfo(name = "operator")
	private long operator;
	/**
	 * 文件拥有者
	 */
	@ColumnInfo(name = "author")
	private long author;
	/**
	 * 视频文件所在的 NEMO 设备
	 */
	@ColumnInfo(name = "device")
	private long device;

	/**
	 * 视频文件缩略图路径
	 */
	@ColumnInfo(name = "thumbnail")
	private String thumbnail;

	/**
	 * 标识一次录制的对象
	 */
	@ColumnInfo(name = "recordingId")
	private String recordingId;
	/**
	 * 版本号
	 */
	@ColumnInfo(name = "seqId")
	private int seqId;

	/**
	 * 是否结束录制
	 */
	@ColumnInfo(name = "endTag")
	private boolean endTag;
	/**
	 * 视频文件时长
	 */
	@ColumnInfo(name = "duration")
	private long duration;
	/**
	 * 视频文件开始录制时间
	 */
	@ColumnInfo(name = "startTime")
	private long startTime;
	/**
	 * 视频结束时间
	 */
	@ColumnInfo(name = "endTime")
	private long endTime;
	/**
	 * 视频文件类型
	 */
	@ColumnInfo(name = "type")
	private long type;
	/**
	 * 视频文件名
	 */
	@ColumnInfo(name = "fileName")
	private String fileName;
	/**
	 * 视频收集夹标签的时间字符串
	 */
	@ColumnInfo(name = "monthLabel")
	private String monthLabel;
	/**
	 * 视频文件所在设备名称
	 */
	@ColumnInfo(name = "deviceName")
	private String deviceName;
	/**
	 * 视频文件开始录制的时间文本
	 */
	@ColumnInfo(name = "startTimeText")
	private String startTimeText;
	/**
	 * 视频文件的状态
	 */
	@ColumnInfo(name = "state")
	private int state;

	@ColumnInfo(name = "publicID")
	private String publicID;

	@ColumnInfo(name = "cryptoKey")
	private String cryptoKey;

	/**
	 * 时间长字符串,如：10:10
	 */
	@Ignore()
	private String durationString;

	/**
	 * Ignored by Room, so it is not stored in the table. It is not transient, so it still travels
	 * through the Serializable parcel.
	 */
	@Ignore()
	private String httpThumbnail;

	/**
	 * Starts true for a new object. The event constructor and Room overwrite it.
	 */
	@ColumnInfo(name = "openToCircle")
	private boolean openToCircle = true;

	/**
	 * Kept only in memory, not in the table. It still crosses the parcel because the whole object
	 * is serialized.
	 */
	@Ignore
	private LabelType labelType;

	@ColumnInfo(name = "displayName")
	private String displayName;

	@ColumnInfo(name = "timestamp")
	private long timestamp;

	@ColumnInfo(name = "hasRead")
	private boolean hasRead;

	@ColumnInfo(name = "meetingRoomId")
	private String meetingRoomId;

	/**
	 * Not a column. It survives parceling but not a database round trip.
	 */
	@Ignore
	private int sourceType;
	/**
	 * The label on the collection.
	 */
	public static enum LabelType {
		TODAY, YESTERDAY, MOMENT_AGO, MONTH;
	}

	/**
	 * Leaves every field at its default, except openToCircle, which starts true.
	 */
	public VodFile() {
	}

	/**
	 * @return the sourceType
	 */
	public int getSourceType() {
		return sourceType;
	}

	/**
	 * @param sourceType the sourceType to set
	 */
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * @return the fileId
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the fileId to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Same field as getId/setId; the file id and id are one value.
	 */
	public long getFileId() {
		return id;
	}

	/**
	 * @param fileId the fileId to set
	 */
	public void setFileId(long fileId) {
		this.id = fileId;
	}

	/**
	 * @return the operator
	 */
	public long getOperator() {
		return operator;
	}

	/**
	 * @param operator the operator to set
	 */
	public void setOperator(long operator) {
		this.operator = operator;
	}

	/**
	 * @return the author
	 */
	public long getAuthor() {
		return author;
	}

	/**
	 * @param author the author to set
	 */
	public void setAuthor(long author) {
		this.author = author;
	}

	/**
	 * @return the device
	 */
	public long getDevice() {
		return device;
	}

	/**
	 * @param device the device to set
	 */
	public void setDevice(long device) {
		this.device = device;
	}

	/**
	 * @return the thumbnail
	 */
	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * @param thumbnail the thumbnail to set
	 */
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * @return the recordingId
	 */
	public String getRecordingId() {
		return recordingId;
	}

	/**
	 * @param recordingId the recordingId to set
	 */
	public void setRecordingId(String recordingId) {
		this.recordingId = recordingId;
	}

	/**
	 * @return the seqId
	 */
	public int getSeqId() {
		return seqId;
	}

	/**
	 * @param seqId the seqId to set
	 */
	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

	/**
	 * @return the end
	 */
	public boolean isEndTag() {
		return endTag;
	}

	/**
	 * @param end the end to set
	 */
	public void setEndTag(boolean end) {
		this.endTag = end;
	}

	/**
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * @return the startTime
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the endTime
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the type
	 */
	public long getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(long type) {
		this.type = type;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the monthLabel
	 */
	public String getMonthLabel() {
		return monthLabel;
	}

	/**
	 * @param monthLabel the monthLabel to set
	 */
	public void setMonthLabel(String monthLabel) {
		this.monthLabel = monthLabel;
	}

	/**
	 * @return the deviceName
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * @param deviceName the deviceName to set
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @return the startTimeText
	 */
	public String getStartTimeText() {
		return startTimeText;
	}

	/**
	 * @param startTimeText the startTimeText to set
	 */
	public void setStartTimeText(String startTimeText) {
		this.startTimeText = startTimeText;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the durationString
	 */
	public String getDurationString() {
		return durationString;
	}

	/**
	 * @param durationString the durationString to set
	 */
	public void setDurationString(String durationString) {
		this.durationString = durationString;
	}

	/**
	 * @return the httpThumbnail
	 */
	public String getHttpThumbnail() {
		return httpThumbnail;
	}

	/**
	 * @param httpThumbnail the httpThumbnail to set
	 */
	public void setHttpThumbnail(String httpThumbnail) {
		this.httpThumbnail = httpThumbnail;
	}

	/**
	 * @return the labelType
	 */
	public LabelType getLabelType() {
		return labelType;
	}

	/**
	 * @param labelType the labelType to set
	 */
	public void setLabelType(LabelType labelType) {
		this.labelType = labelType;
	}

	public boolean isOpenToCircle() {
		return openToCircle;
	}

	public void setOpenToCircle(boolean openToCircle) {
		this.openToCircle = openToCircle;
	}

	public String getPublicID() {
		return publicID;
	}

	public void setPublicID(String publicID) {
		this.publicID = publicID;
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

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public long getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(long favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getMeetingRoomId() {
		return meetingRoomId;
	}

	public void setMeetingRoomId(String meetingRoomId) {
		this.meetingRoomId = meetingRoomId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	/**
	 * Reads back exactly what writeToParcel wrote. Any change to one side must be made on the
	 * other.
	 */
	public static final Parcelable.Creator<VodFile> CREATOR = new Parcelable.Creator<VodFile>() {

		@Override
		public VodFile createFromParcel(Parcel source) {
			return (VodFile) source.readSerializable();
		}

		@Override
		public VodFile[] newArray(int size) {
			return new VodFile[size];
		}

	};

	/**
	 * 视频文件接口数据转换
	 *
	 * @param keyNemoEvent 接口返回的视频文件数据
	 */
	public VodFile(KeyNemoEvent keyNemoEvent) {
		// This becomes the row's primary key, so two events with the same favoriteId map to one
		// row.
		setFavoriteId(keyNemoEvent.getFavoriteId());
		setAuthor(keyNemoEvent.getAuthor());
		setDevice(keyNemoEvent.getDevice());
		setDuration(keyNemoEvent.getDuration());
		setEndTag(keyNemoEvent.isEndTag());
		setEndTime(keyNemoEvent.getEndTime());
		setFileName(keyNemoEvent.getFileName());
		// Stores the event's id in the id column.
		setFileId(keyNemoEvent.getId());
		setRecordingId(keyNemoEvent.getRecordingId());
		setSeqId(keyNemoEvent.getSeqId());
		setStartTime(keyNemoEvent.getStartTime());
		setThumbnail(keyNemoEvent.getThumbnail());
		setType(keyNemoEvent.getType());
		setState(keyNemoEvent.getState());
		setCryptoKey(keyNemoEvent.getCryptoKey());
		setDisplayName(keyNemoEvent.getDisplayName());
		setOperator(keyNemoEvent.getOperator());
		setOpenToCircle(keyNemoEvent.isOpenToCircle());
		// Local wall-clock time of the conversion, not a value taken from the event.
		setTimestamp(System.currentTimeMillis());
	}

	@Override
	public String toString() {
		// Lists every field, including @Ignore ones.
		return "VodFile{" +
				"favoriteId=" + favoriteId +
				", id=" + id +
				", author=" + author +
				", device=" + device +
				", operator=" + operator +
				", thumbnail='" + thumbnail + '\'' +
				", recordingId='" + recordingId + '\'' +
				", seqId=" + seqId +
				", endTag=" + endTag +
				", duration=" + duration +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", type=" + type +
				", fileName='" + fileName + '\'' +
				", monthLabel='" + monthLabel + '\'' +
				", deviceName='" + deviceName + '\'' +
				", startTimeText='" + startTimeText + '\'' +
				", state=" + state +
				", publicID='" + publicID + '\'' +
				", cryptoKey='" + cryptoKey + '\'' +
				", durationString='" + durationString + '\'' +
				", httpThumbnail='" + httpThumbnail + '\'' +
				", labelType=" + labelType +
				", openToCircle=" + openToCircle +
				", displayName='" + displayName + '\'' +
				", timestamp=" + timestamp +
				", hasRead=" + hasRead +
				", meetingRoomId=" + meetingRoomId +
				'}';
	}
}
