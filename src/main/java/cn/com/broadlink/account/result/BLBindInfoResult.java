/*
 * Result object holding a list of third-party binding entries that moves between processes through
 * Android's Parcel. The entry class and the result class each have a separate creator class, and
 * these creators rebuild them from the parcel.
 */
package cn.com.broadlink.account.result;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;

import java.util.List;

public class BLBindInfoResult extends BLBaseResult implements Parcelable {

	private List<BindInfo>	bindInfos;

	/**
	 * One binding entry; its three strings are always written in the order thirdtype, thirdid,
	 * nickname.
	 */
	public static class BindInfo implements Parcelable {
		private String	thirdtype;
		private String	thirdid;
		private String	nickname;

		public BindInfo() {

		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(thirdtype);
			dest.writeString(thirdid);
			dest.writeString(nickname);
		}

		/**
		 * Reads in the same order that writeToParcel writes, so reordering either side would swap
		 * field values on the receiving end.
		 */
		public BindInfo(Parcel in) {
			thirdtype = in.readString();
			thirdid = in.readString();
			nickname = in.readString();
		}

		public static final Parcelable.Creator<BindInfo>	CREATOR	= new BindInfoCreator();

		@Override
		public int describeContents() {
			return 0;
		}

		public String getNickname() {
			return nickname;
		}

		public String getThirdid() {
			return thirdid;
		}

		public String getThirdtype() {
			return thirdtype;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setThirdid(String thirdid) {
			this.thirdid = thirdid;
		}

		public void setThirdtype(String thirdtype) {
			this.thirdtype = thirdtype;
		}
	}

	public BLBindInfoResult() {
	}

	public BLBindInfoResult(Parcel in) {
		// BindInfo.CREATOR rebuilds each element; a list written as null comes back null, not
		// empty.
		bindInfos = in.createTypedArrayList(BindInfo.CREATOR);
	}

	public static final Parcelable.Creator<BLBindInfoResult>	CREATOR	= new BLBindInfoResultCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public List<BindInfo> getBindInfos() {
		return bindInfos;
	}

	public void setBindInfos(List<BindInfo> bindInfos) {
		this.bindInfos = bindInfos;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the list is written, which mirrors the Parcel constructor, so any field added here
		// must also be read there.
		dest.writeTypedList(bindInfos);
	}

}
