/*
 * Holds the used and total storage figures as one Room row in table vodstoragespace, keyed by id.
 * It crosses Android component boundaries as a Parcel by writing the whole object through Java
 * serialization and casting it back in CREATOR. Because writeSerializable compiles here, Resource
 * must extend Serializable, and every field travels together.
 */
package com.valvirex.android.rest.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

@Entity(tableName = "vodstoragespace")
public class VodStorageSpace implements Resource, Parcelable {
    /**
     * id defaults to 0, so this fixed key takes effect only when a caller passes it to setId.
     */
    public static final long STATIC_ID = 1;
	private static final long serialVersionUID = -2417769430382261377L;
	@PrimaryKey
	private long id;
	/**
	 * 已使用的空间
	 */
	@ColumnInfo(name = "used")
	private long used;
	/**
	 * 空间总大小
	 */
	@ColumnInfo(name = "total")
	private long total;

	@Override
	public long getId() {
		return id;
	}

	public void setId(long id) {
	    this.id = id;

	}

	/**
	 * @return the used
	 */
	public long getUsed() {
		return used;
	}

	/**
	 * @param used
	 *            the used to set
	 */
	public void setUsed(long used) {
		this.used = used;
	}

	/**
	 * @return the total
	 */
	public long getTotal() {
		return total;
	}

	/**
	 * @param total
	 *            the total to set
	 */
	public void setTotal(long total) {
		this.total = total;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// One serialized write carries every field and ignores flags; createFromParcel must read
		// exactly this single value back.
		out.writeSerializable(this);
	}

	public static final Parcelable.Creator<VodStorageSpace> CREATOR = new Parcelable.Creator<VodStorageSpace>() {

		@Override
		public VodStorageSpace createFromParcel(Parcel source) {
		    return (VodStorageSpace) source.readSerializable();
		}

		@Override
		public VodStorageSpace[] newArray(int size) {
			return new VodStorageSpace[size];
		}
	};
}
