/*
 * Holds media settings shared through one static INSTANCE whose nested objects are created in a
 * static block. copyFrom pushes values from another settings object into those nested objects
 * field by field, so INSTANCE keeps the same nested and map objects after an update. Fields marked
 * transient hold runtime-only camera and texture state that Java serialization skips.
 */
package com.obvovik.jni.model;

import android.graphics.SurfaceTexture;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MediaSettings implements Serializable {
	public VersionInfo version;
	public int devCaps;
	public VideoInSettings videoIn;
	public VideoOutSettings videoOut;
	public SystemSettings system;

	public static final MediaSettings INSTANCE = new MediaSettings();

	static {
		// Creates every nested object and both maps so copyFrom can write into them without null
		// checks.
		INSTANCE.version = new VersionInfo();
		INSTANCE.videoIn = new VideoInSettings();
		INSTANCE.videoIn.encoder = new HashMap<>();
		// Both Boolean flags start as false rather than null.
		INSTANCE.videoIn.multiple = INSTANCE.videoIn.useOmx = false;

		INSTANCE.videoOut = new VideoOutSettings();
		INSTANCE.videoOut.decoder = new HashMap<>();

		INSTANCE.system = new SystemSettings();

		INSTANCE.devCaps = 0;
	}

	/**
	 * Needs non-null nested objects in this instance and non-null version, videoIn and videoOut in
	 * source; a null source.system is allowed.
	 */
	public void copyFrom(MediaSettings source) {
		version.copyFrom(source.version);
		videoIn.copyFrom(source.videoIn);
		videoOut.copyFrom(source.videoOut);
		system.copyFrom(source.system);
		devCaps = source.devCaps;
	}

	@Override
	public String toString() {
		return "{\"version\":" + version
				+ ", \"videoIn\":" + videoIn
				+ ", \"videoOut\":" + videoOut
				+ ", \"devCaps\":" + devCaps
				+ "}";
	}

	public static class VersionInfo implements Serializable {
		public String buildNumber;
		public String buildVersion;
		public String buildCommitId;
		public String buildTime;
		public String abi;

		{
			// Defaults applied to every new VersionInfo before any copy.
			buildVersion = "1.X.X";
			abi = "";
		}

		public void copyFrom(VersionInfo source) {
			this.buildNumber = source.buildNumber;
			this.buildVersion = source.buildVersion;
			this.buildCommitId = source.buildCommitId;
			this.buildTime = source.buildTime;
			this.abi = source.abi;
		}

		@Override
		public String toString() {
			// Builds JSON-like text by hand; null fields print as the word null inside quotes.
			return "{\"buildNumber\":\"" + buildNumber + "\""
					+ ", \"buildVersion\":\"" + buildVersion + "\""
					+ ", \"buildCommitId\":\"" + buildCommitId + "\""
					+ ", \"buildTime\":\"" + buildTime + "\""
					+ ", \"abi\":\"" + abi + "\""
					+ "}";
		}
	}

	public static class VideoInSettings implements Serializable {
		public int width;
		public int height;
		public int frameRate;
		public Boolean useOmx;
		public Boolean multiple; // 分层编码
		public Map<String, String[]> encoder;	// 编码器参数 [key: value]

		/**
		 * Runtime-only state from here is transient, so it is not serialized and copyFrom does not
		 * copy it.
		 */
		transient public WeakReference<Object> textureHost;
		transient public SurfaceTexture texture;
		transient public int previewWidth;
		transient public int previewHeight;
		transient public int previewOrientation; // Display Orientation
		transient public int sensorOrientation;
		transient public boolean isSelfCapture = true;
		transient public boolean isLandscape;

		public void copyFrom(VideoInSettings source) {
			this.width = source.width;
			this.height = source.height;
			this.frameRate = source.frameRate;
			// Null Boolean flags in source leave the current values; for example a null
			// source.useOmx keeps false on INSTANCE.
			if (source.useOmx != null) this.useOmx = source.useOmx;
			if (source.multiple != null) this.multiple = source.multiple;
			if (source.encoder != null) {
				// A non-null source map replaces all entries, and this.encoder must be non-null;
				// putAll copies references, so the value arrays are shared with source.
				this.encoder.clear();
				this.encoder.putAll(source.encoder);
			}
		}

		@Override
		public String toString() {
			return "VideoIn{" +
					"width=" + width +
					", height=" + height +
					", frameRate=" + frameRate +
					", useOmx=" + useOmx +
					", multiple=" + multiple +
					", encoder=" + encoder +
					", previewWidth=" + previewWidth +
					", previewHeight=" + previewHeight +
					", previewOrientation=" + previewOrientation +
					", sensorOrientation=" + sensorOrientation +
					", isLandscape=" + isLandscape +
					", texture=" + texture +
					'}';
		}
	}

	public static class VideoOutSettings implements Serializable {
		public Integer count;
		public boolean enableSurfaceView;
		public Map<String, String[]> decoder;  // 解码器配置 [key: value]

		public void copyFrom(VideoOutSettings source) {
			// count is copied even when null, unlike the Boolean flags in VideoInSettings.
			this.count = source.count;
			this.enableSurfaceView = source.enableSurfaceView;
			if(source.decoder != null) {
				decoder.clear();
				decoder.putAll(source.decoder);
			}
		}

		@Override
		public String toString() {
			return "VideoOut{" +
					"count=" + count +
					", enableSurfaceView=" + enableSurfaceView +
					", decoder=" + decoder +
					'}';
		}
	}

	public static class SystemSettings implements Serializable {
		public Integer audioStreamType;
		public boolean disableCamera2;

		public void copyFrom(SystemSettings setting) {
			// A null setting leaves both fields unchanged.
			if (setting != null) {
				this.audioStreamType = setting.audioStreamType;
				this.disableCamera2 = setting.disableCamera2;
			}
		}

		@Override
		public String toString() {
			return "SystemAttr{" +
					"audioStreamType=" + audioStreamType +
					", disableCamera2=" + disableCamera2 +
					'}';
		}
	}
}
