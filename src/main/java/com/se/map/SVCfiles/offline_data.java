/*
 * Describes an offline data package by product name, file name, download address and description,
 * and lets it travel in a Parcel.
 */
package com.se.map.SVCfiles;

import android.os.Parcel;
import android.os.Parcelable;

public class offline_data implements Parcelable {
	public String sName;			//产品名
	public String sFileName;		//文件名
	public String sURL;			//离线数据的下载地址
	public String sDescription;	//离线数据的描述
	
	public offline_data()
	{
		// Every field starts as an empty string rather than null.
		sName = "";
		sFileName = "";
		sURL = "";
		sDescription = "";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel: name, file name, address,
		// then description.
		dest.writeString(sName);
		dest.writeString(sFileName);
		dest.writeString(sURL);
		dest.writeString(sDescription);
	}
	
	public static final Parcelable.Creator<offline_data> CREATOR =
			new Parcelable.Creator<offline_data>() {

		@Override
		public offline_data createFromParcel(Parcel source) {
			offline_data pData = new offline_data();
			pData.sName = source.readString();
			pData.sFileName = source.readString();
			pData.sURL = source.readString();
			pData.sDescription = source.readString();
			return pData;
		}

		@Override
		public offline_data[] newArray(int size) {
			return new offline_data[size];
		}
	};

}
