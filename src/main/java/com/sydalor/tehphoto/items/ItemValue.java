/*
 * Pairs a value UID with its display name and makes the pair Parcelable, so it can travel in an
 * Intent or Bundle. writeToParcel writes the UID and then the name, and the Parcel constructor
 * reads them back in the same order, so the two must stay matched.
 */
package com.sydalor.tehphoto.items;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemValue implements Parcelable {
    public String uidValue;
    public String nameValue;

    public ItemValue(String uidValue, String nameValue) {
        this.uidValue = uidValue;
        this.nameValue = nameValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uidValue);
        dest.writeString(nameValue);
    }
    protected ItemValue(Parcel in) {
        uidValue = in.readString();
        nameValue = in.readString();
    }

    /**
     * Android finds this static field by its name, CREATOR, to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<ItemValue> CREATOR = new Creator<ItemValue>() {
        @Override
        public ItemValue createFromParcel(Parcel in) {
            return new ItemValue(in);
        }

        @Override
        public ItemValue[] newArray(int size) {
            return new ItemValue[size];
        }
    };
}
