/*
 * A place passed between screens as a Parcelable; the coordinates are boxed Doubles, so a missing
 * value stays null through the parcel.
 */
package com.am.doubo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place handed to MapActivity as the Parcelable extra "location".
 */
public class LocationBean implements Parcelable {
    private Double lat;
    private Double lng;
    private String address;

    protected LocationBean(Parcel in) {
        // The read order must match writeToParcel: lat, lng, address. readValue and writeValue
        // carry null, which readDouble could not.
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lng = (Double) in.readValue(Double.class.getClassLoader());
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(lat);
        dest.writeValue(lng);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so the value is 0.
        return 0;
    }

    /**
     * Parcelable requires this creator to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }
}
