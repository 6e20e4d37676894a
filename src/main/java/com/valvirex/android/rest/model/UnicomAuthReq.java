/*
 * Collects the values sent for the anti-counterfeit check: phone number, device serial, version,
 * tenant and product ids, the check code and a token. It crosses processes as a Parcel written
 * field by field, so writeToParcel and the Parcel constructor must write and read the same seven
 * values in the same order.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 防伪验证需要上传的参数
 * 
 */
public class UnicomAuthReq implements Parcelable {

	private String cellPhone;
	private String deviceSn;

	private long ver;
	private String tenantId;
	private String productId;
	// 防伪币上的验证码
	private String checkCode;
	private String token;

	/**
	 * Java evaluates arguments left to right, so the reads run in parameter order and must follow
	 * the write order in writeToParcel: two strings, a long, then four strings; any mismatch
	 * shifts every later value into the wrong field.
	 */
	public UnicomAuthReq(Parcel p) {
		this(p.readString(), p.readString(), p.readLong(), p.readString(), p.readString(),
				p.readString(), p.readString());
	}

	public UnicomAuthReq(String cellPhone, String deviceSn, long ver, String tenantId, String productId,
			String checkCode, String token) {
		super();
		this.cellPhone = cellPhone;
		this.deviceSn = deviceSn;
		this.ver = ver;
		this.tenantId = tenantId;
		this.productId = productId;
		this.checkCode = checkCode;
		this.token = token;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public long getVer() {
		return ver;
	}

	public void setVer(long ver) {
		this.ver = ver;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cellPhone);
		dest.writeString(deviceSn);
		// The only long, read back by readLong in the third position.
		dest.writeLong(ver);
		dest.writeString(tenantId);
		dest.writeString(productId);
		dest.writeString(checkCode);
		dest.writeString(token);
	}

	public static final Parcelable.Creator<UnicomAuthReq> CREATOR = new Parcelable.Creator<UnicomAuthReq>() {
		@Override
		public UnicomAuthReq createFromParcel(Parcel p) {
			// Delegates to the Parcel constructor, which consumes exactly the seven values written
			// by writeToParcel.
			return new UnicomAuthReq(p);
		}

		@Override
		public UnicomAuthReq[] newArray(int size) {
			return new UnicomAuthReq[size];
		}
	};

	@Override
	public String toString() {
		return "UnicomAuthReq{" +
				"cellPhone='" + cellPhone + '\'' +
				", deviceSn='" + deviceSn + '\'' +
				", ver='" + ver + '\'' +
				", tenantId='" + tenantId + '\'' +
				", productId=" + productId +
				", checkCode='" + checkCode + '\'' +
				", token='" + token + '\'' +
				'}';
	}
}
