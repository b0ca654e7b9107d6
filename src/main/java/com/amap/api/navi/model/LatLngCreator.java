/*
 * Rebuilds a LatLng from a Parcel by reading the two doubles in the order LatLng.writeToParcel
 * wrote them.
 */
package com.amap.api.navi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LatLngCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        double latitude = parcel.readDouble();
        double longitude = parcel.readDouble();
        return new LatLng(latitude, longitude);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LatLng[size];
    }

}
