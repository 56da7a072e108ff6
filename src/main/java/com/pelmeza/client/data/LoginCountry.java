/*
 * Parcelable value pairing a country code with a description. Equality and hashing use only the
 * description. Parcel writing and reading use the same field order, so an instance round-trips
 * through a Bundle or Intent intact.
 */
package com.pelmeza.client.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginCountry implements Parcelable {
    private String mCountryCode;
    private String mDescription;

    public LoginCountry(String countryCode, String description) {
        mCountryCode = countryCode;
        mDescription = description;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries with different codes but the same description count as equal, and so
        // collapse into one in sets and maps.
        if (this == obj) return true;
        if (!(obj instanceof LoginCountry))
            return false;
        return mDescription.equals(((LoginCountry)obj).mDescription);
    }

    @Override
    public int hashCode() {
        return mDescription.hashCode();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match createFromParcel. Java evaluates the constructor arguments
        // left to right, so the first readString becomes the country code.
        dest.writeString(this.mCountryCode);
        dest.writeString(this.mDescription);
    }

    public static final Parcelable.Creator<LoginCountry> CREATOR = new Parcelable.Creator<LoginCountry>() {
        @Override
        public LoginCountry createFromParcel(Parcel source) {
            return new LoginCountry(source.readString(), source.readString());
        }

        @Override
        public LoginCountry[] newArray(int size) {
            return new LoginCountry[size];
        }
    };
}
