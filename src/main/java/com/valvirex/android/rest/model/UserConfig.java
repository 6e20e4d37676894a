/*
 * Stores one user's general configuration exchanged with the FacadeServer: ICE, storage time,
 * watermark and download rights, flow control, Opus switches, and six audio settings kept as
 * strings. getAudioConfig packs those six audio strings into a map keyed by the KEY_ constants,
 * whose values match the field names. equals and hashCode both cover all fourteen fields, and a
 * Parcel carries the object by Java serialization.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 与FacadeServer之间的用户通用配置接口参数定义
 * 
 */
public class UserConfig implements Resource, Parcelable {
	/**
	 * Checked by Java serialization when CREATOR reads an object back, so it must stay fixed for
	 * parcels written with it to load.
	 */
	private static final long serialVersionUID = 385846773760613157L;

	/**
	 * Each KEY_ string is spelled the same as the field it names; getAudioConfig uses the six
	 * audio keys as map keys.
	 */
	public static final String KEY_ENABLEICE = "enableIce";
	public static final String KEY_STORAGEINMIN = "storageInMinutes";
	public static final String KEY_WATERMARKCLEARABLE = "watermarkClearable";
	public static final String KEY_VODDOWNABLE = "vodDownloadable";
	public static final String KEY_FLOWCONTROL = "flowControl";
	public static final String KEY_ENABLEOPUS = "enableOpus";
	public static final String KEY_NEWOPUS = "newOpus";

	public static final String KEY_EMBEDAEC = "embedAEC";
	public static final String KEY_AUDIOSOURCE = "audioSource";
	public static final String KEY_STREAMTYPE = "streamType";
	public static final String KEY_CAPTURESAMPLERATE = "captureSampleRate";
	public static final String KEY_RENDERSAMPLERATE = "renderSampleRate";
	public static final String KEY_OUTDRCGAIN = "outDRCGain";

	/**
	 * Fixed id value 1; the id field itself starts at 0 and changes only through setId.
	 */
	public static final long STATIC_ID = 1;

	/**
	 * Returned by getId for Resource; it is stored here and can be set.
	 */
	private long id;
	/**
	 * 是否开启icefake
	 */
	private boolean enableIce;
	/**
	 * 存储时效
	 */
	private long storageInMinutes;
	/**
	 * 去掉右下角水印标记
	 */
	private boolean watermarkClearable;
	/**
	 * 是否可以下载视频
	 */
	private boolean vodDownloadable;
	/**
	 * 通话流量控制规则
	 */
	private String flowControl;
	/**
	 * 通话是否使用Opus
	 */
	private boolean enableOpus = true;
	/**
	 * 新Opus开关，不再使用
	 */
	@Deprecated
	private boolean newOpus;

	/**
	 * EmbbedACE配置项。Android端保存配置，不经过APS配置。 客户端发送StartVideoCall 将配置放入MediaConfigs中。
	 */
	private String embedAEC = "";
	/**
	 * 音频通道。Android端保存配置，不经过APS配置。 客户端发送StartVideoCall 将配置放入MediaConfigs中。
	 */
	private String audioSource = "";
	/**
	 * 音频流模式。Android端保存配置，不经过APS配置。 客户端发送StartVideoCall 将配置放入MediaConfigs中。
	 */
	private String streamType = "";
	/**
	 * 采集采样率。Android端保存配置，不经过APS配置。 客户端发送StartVideoCall 将配置放入MediaConfigs中。
	 */
	private String captureSampleRate = "";

	/**
	 * 播放采样率。Android端保存配置，不经过APS配置。 客户端发送StartVideoCall 将配置放入MediaConfigs中。
	 */
	private String renderSampleRate = "";
	/**
	 * AGC值。Android端保存配置，不经过APS配置。 客户端发送StartVideoCall 将配置放入MediaConfigs中。
	 */
	private String outDRCGain = "";

	@Override
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isEnableIce() {
		return enableIce;
	}

	public void setEnableIce(boolean enableIce) {
		this.enableIce = enableIce;
	}

	public long getStorageInMinutes() {
		return storageInMinutes;
	}

	public void setStorageInMinutes(long storageInMinutes) {
		this.storageInMinutes = storageInMinutes;
	}

	public boolean isWatermarkClearable() {
		return watermarkClearable;
	}

	public void setWatermarkClearable(boolean watermarkClearable) {
		this.watermarkClearable = watermarkClearable;
	}

	public boolean isVodDownloadable() {
		return vodDownloadable;
	}

	public void setVodDownloadable(boolean vodDownloadable) {
		this.vodDownloadable = vodDownloadable;
	}

	public String getFlowControl() {
		return flowControl;
	}

	public void setFlowControl(String flowControl) {
		this.flowControl = flowControl;
	}

	public String getEmbedAEC() {
		return embedAEC;
	}

	public void setEmbedAEC(String embedAEC) {
		this.embedAEC = embedAEC;
	}

	public String getAudioSource() {
		return audioSource;
	}

	public void setAudioSource(String audioSource) {
		this.audioSource = audioSource;
	}

	public boolean isEnableOpus() {
		return enableOpus;
	}

	public void setEnableOpus(boolean enableOpus) {
		this.enableOpus = enableOpus;
	}

	@Deprecated
	public boolean isNewOpus() {
		return newOpus;
	}

	@Deprecated
	public void setNewOpus(boolean newOpus) {
		this.newOpus = newOpus;
	}

	public String getStreamType() {
		return streamType;
	}

	public void setStreamType(String streamType) {
		this.streamType = streamType;
	}

	public String getCaptureSampleRate() {
		return captureSampleRate;
	}

	public void setCaptureSampleRate(String captureSampleRate) {
		this.captureSampleRate = captureSampleRate;
	}

	public String getRenderSampleRate() {
		return renderSampleRate;
	}

	public void setRenderSampleRate(String renderSampleRate) {
		this.renderSampleRate = renderSampleRate;
	}

	public String getOutDRCGain() {
		return outDRCGain;
	}

	public void setOutDRCGain(String outDRCGain) {
		this.outDRCGain = outDRCGain;
	}

	/**
	 * Builds a new map on each call with the six audio strings under their KEY_ constants; the
	 * fields start as empty strings rather than null, so every value is a string unless a setter
	 * stored null.
	 */
	public Map<String, String> getAudioConfig() {
		// The initial capacity 10 rounds up to a 16-bucket table with the default load factor, so
		// the six puts never resize it.
		Map<String, String> audioConfig = new HashMap<String, String>(10);
		audioConfig.put(KEY_EMBEDAEC, this.getEmbedAEC());
		audioConfig.put(KEY_AUDIOSOURCE, this.getAudioSource());
		audioConfig.put(KEY_STREAMTYPE, this.getStreamType());
		audioConfig.put(KEY_CAPTURESAMPLERATE, this.getCaptureSampleRate());
		audioConfig.put(KEY_RENDERSAMPLERATE, this.getRenderSampleRate());
		audioConfig.put(KEY_OUTDRCGAIN, this.getOutDRCGain());
		return audioConfig;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
		// UserConfig, keeping equals symmetric.
		if (o == null || getClass() != o.getClass())
			return false;

		UserConfig that = (UserConfig) o;

		// The seven primitives are compared first, then the seven strings; the order affects only
		// how soon a mismatch returns, not the result.
		if (id != that.id)
			return false;
		if (storageInMinutes != that.storageInMinutes)
			return false;
		if (watermarkClearable != that.watermarkClearable)
			return false;
		if (vodDownloadable != that.vodDownloadable)
			return false;
		if (enableOpus != that.enableOpus)
			return false;
		if (newOpus != that.newOpus)
			return false;
		if (enableIce != that.enableIce)
			return false;
		// Each string test is null-safe: two nulls count as equal, while null and an empty string
		// do not.
		if (flowControl != null ? !flowControl.equals(that.flowControl) : that.flowControl != null)
			return false;
		if (embedAEC != null ? !embedAEC.equals(that.embedAEC) : that.embedAEC != null)
			return false;
		if (audioSource != null ? !audioSource.equals(that.audioSource) : that.audioSource != null)
			return false;
		if (streamType != null ? !streamType.equals(that.streamType) : that.streamType != null)
			return false;
		if (captureSampleRate != null ? !captureSampleRate.equals(that.captureSampleRate) : that.captureSampleRate != null)
			return false;
		if (renderSampleRate != null ? !renderSampleRate.equals(that.renderSampleRate) : that.renderSampleRate != null)
			return false;
		// The test is negated so that a match returns true and a mismatch returns false.
		return !(outDRCGain != null ? !outDRCGain.equals(that.outDRCGain) : that.outDRCGain != null);

	}

	@Override
	public int hashCode() {
		// Uses the same fourteen fields as equals, and no field may enter here unless equals also
		// compares it, or equal objects could hash differently. Each long is folded by XORing its
		// high and low halves: id 4294967297 gives 4294967297 ^ 1 = 4294967296, which casts to 0,
		// the same as id 0.
		int result = (int) (id ^ (id >>> 32));
		// Each step multiplies by 31 and adds the next field: with id 1 and storageInMinutes 5,
		// the result goes from 1 to 31 * 1 + 5 = 36.
		result = 31 * result + (int) (storageInMinutes ^ (storageInMinutes >>> 32));
		// Booleans add 1 for true and 0 for false; null strings add 0.
		result = 31 * result + (watermarkClearable ? 1 : 0);
		result = 31 * result + (vodDownloadable ? 1 : 0);
		result = 31 * result + (flowControl != null ? flowControl.hashCode() : 0);
		result = 31 * result + (enableOpus ? 1 : 0);
		result = 31 * result + (newOpus ? 1 : 0);
		result = 31 * result + (embedAEC != null ? embedAEC.hashCode() : 0);
		result = 31 * result + (audioSource != null ? audioSource.hashCode() : 0);
		result = 31 * result + (streamType != null ? streamType.hashCode() : 0);
		result = 31 * result + (captureSampleRate != null ? captureSampleRate.hashCode() : 0);
		result = 31 * result + (renderSampleRate != null ? renderSampleRate.hashCode() : 0);
		result = 31 * result + (outDRCGain != null ? outDRCGain.hashCode() : 0);
		result = 31 * result + (enableIce ? 1: 0);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel out, int flags) {
		// Writes the whole object as one serialized value, which CREATOR casts back to this type
		// with readSerializable.
		out.writeSerializable(this);
	}

	public static final Creator<UserConfig> CREATOR = new Creator<UserConfig>() {

		@Override
		public UserConfig createFromParcel(Parcel in) {
			return (UserConfig) in.readSerializable();
		}

		@Override
		public UserConfig[] newArray(int size) {
			return new UserConfig[size];
		}
	};

	@Override
	public String toString() {
		return "UserConfig{" +
				"id=" + id +
				", storageInMinutes=" + storageInMinutes +
				", watermarkClearable=" + watermarkClearable +
				", vodDownloadable=" + vodDownloadable +
				", flowControl='" + flowControl + '\'' +
				", enableOpus=" + enableOpus +
				", newOpus=" + newOpus +
				", embedAEC='" + embedAEC + '\'' +
				", audioSource='" + audioSource + '\'' +
				", streamType='" + streamType + '\'' +
				", captureSampleRate='" + captureSampleRate + '\'' +
				", renderSampleRate='" + renderSampleRate + '\'' +
				", outDRCGain='" + outDRCGain + '\'' +
				'}';
	}
}
