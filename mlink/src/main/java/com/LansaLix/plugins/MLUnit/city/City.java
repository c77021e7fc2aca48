package com.LansaLix.plugins.MLUnit.city;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A city of the lists: name, id (pid), pinyin used for the A-Z sections (pinyi) and
 * isHot ("1" = hot city). Read from JSON with Gson, handed between screens as a Parcelable and
 * sent to the scripts as JSON.
 */
public class City implements Parcelable {

	private String name;
	private String pid;
	private String pinyi;
	private String isHot;

	public City() {
	}

	public City(String name, String pinyi) {
		this.name = name;
		this.pinyi = pinyi;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPinyi() {
		return pinyi;
	}

	public String getIsHot() {
		return isHot;
	}

	public String toJsonString() {
		return new Gson().toJson(this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(pid);
		dest.writeString(pinyi);
		dest.writeString(isHot);
	}

	public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
		@Override
		public City createFromParcel(Parcel in) {
			City city = new City(in.readString(), null);
			city.pid = in.readString();
			city.pinyi = in.readString();
			city.isHot = in.readString();
			return city;
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};
}
