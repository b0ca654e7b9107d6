/*
 * Holds a mutable latitude and longitude pair that can travel through an Android Parcel:
 * writeToParcel writes latitude then longitude, and LatLngCreator reads them back in that same
 * order. Equality and hashing both go by the two coordinates.
 */
package com.amap.api.navi.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLng implements Parcelable {
    private double latitude;
    private double longitude;

    // The creator the platform looks up to read a LatLng back from a Parcel.
    public static final Parcelable.Creator CREATOR = new LatLngCreator();

    /**
     * Leaves both coordinates at 0.0 until the setters are called.
     */
    public LatLng() {
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public final int describeContents() {
        // Returns 0 because the parcel holds only two doubles and no file descriptors.
        return 0;
    }

    /**
     * The same instance is equal at once; other objects fall through to the bitwise comparison.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else if (other instanceof LatLng) {
            LatLng that = (LatLng)other;
            // Comparing bit patterns makes NaN equal NaN but 0.0 differ from -0.0, which matches
            // how Double.hashCode treats them.
            return Double.doubleToLongBits(this.latitude) == Double.doubleToLongBits(that.latitude) && Double.doubleToLongBits(this.longitude) == Double.doubleToLongBits(that.longitude);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // From the coordinates, so equal LatLng hash alike.
        return 31 * Double.valueOf(this.latitude).hashCode() + Double.valueOf(this.longitude).hashCode();
    }

    @Override
    public final String toString() {
        return "lat/lng: (" + this.latitude + "," + this.longitude + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order must match createFromParcel in LatLngCreator; swapping one side alone
        // would swap the coordinates on reading.
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
    }

}
