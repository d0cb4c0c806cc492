/*
 * Holds one version record: a threshold and a current int, each with a name, filled by Gson from
 * the JSON keys "threshold", "thresholdname", "current" and "currentname". It can be passed
 * between Android components as a Parcelable or through Java serialization. The Parcel constructor
 * and writeToParcel must handle the four fields in the same order (int, string, int, string), and
 * CREATOR rebuilds instances through that constructor.
 */
package com.brabelor.fiftygujaratirhymes.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidVersionCls implements Parcelable, Serializable {
	/**
	 * serial id
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("threshold")
	private int iThreshold;
	@SerializedName("thresholdname")
	private String strThresholdName;
	@SerializedName("current")
	private int iCurrent;
	@SerializedName("currentname")
	private String strCurrentName;

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; swapping any two reads
	 * would put values into the wrong fields or read an int where a string was written.
	 */
	protected AndroidVersionCls(Parcel in) {
		iThreshold = in.readInt();
		strThresholdName = in.readString();
		iCurrent = in.readInt();
		strCurrentName = in.readString();
	}

	public int getiThreshold() {
		return iThreshold;
	}

	public void setiThreshold(int iThreshold) {
		this.iThreshold = iThreshold;
	}

	public String getStrThresholdName() {
		return strThresholdName;
	}

	public void setStrThresholdName(String strThresholdName) {
		this.strThresholdName = strThresholdName;
	}

	public int getiCurrent() {
		return iCurrent;
	}

	public void setiCurrent(int iCurrent) {
		this.iCurrent = iCurrent;
	}

	public String getStrCurrentName() {
		return strCurrentName;
	}

	public void setStrCurrentName(String strCurrentName) {
		this.strCurrentName = strCurrentName;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iThreshold);
		dest.writeString(strThresholdName);
		dest.writeInt(iCurrent);
		dest.writeString(strCurrentName);
	}

	public static final Parcelable.Creator<AndroidVersionCls> CREATOR = new Parcelable.Creator<AndroidVersionCls>() {
		@Override
		public AndroidVersionCls[] newArray(int size) {
			return new AndroidVersionCls[size];
		}

		@Override
		public AndroidVersionCls createFromParcel(Parcel source) {
			return new AndroidVersionCls(source);
		}

	};

}
