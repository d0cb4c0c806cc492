/*
 * Wraps a single AndroidVersionCls found under the JSON key "android" so that Gson can parse it
 * and the result can travel as a Parcelable or a Serializable. writeToParcel stores the nested
 * object as a Parcelable, and the Parcel constructor reads it back with AndroidVersionCls's class
 * loader, so a null field comes back as null.
 */
package com.brabelor.fiftygujaratirhymes.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionCls implements Parcelable, Serializable {

	@SerializedName("android")
	AndroidVersionCls androidVersionCls;

	protected VersionCls(Parcel in) {
		androidVersionCls = in.readParcelable(AndroidVersionCls.class.getClassLoader());
	}

	/**
	 * Leaves androidVersionCls null until Gson or the setter fills it.
	 */
	public VersionCls(){

    }

	public AndroidVersionCls getAndroidVersionCls() {
		return androidVersionCls;
	}

	public void setAndroidVersionCls(AndroidVersionCls androidVersionCls) {
		this.androidVersionCls = androidVersionCls;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(androidVersionCls, flags);
	}

	public static final Parcelable.Creator<VersionCls> CREATOR = new Parcelable.Creator<VersionCls>() {
		@Override
		public VersionCls[] newArray(int size) {
			return new VersionCls[size];
		}

		@Override
		public VersionCls createFromParcel(Parcel source) {
			return new VersionCls(source);
		}

	};

}
