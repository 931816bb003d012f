/*
 * Immutable picture-and-description pair that can pass through Android Parcels. writeToParcel
 * writes the two strings, and CREATOR rebuilds them through the Parcel constructor.
 */
package fr.allano.bwifi.model.optimization;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomAdvice implements Parcelable {

    public final String pict;
    public final String desc;

    public RoomAdvice(String pict, String desc) {
        this.pict = pict;
        this.desc = desc;
    }

    /**
     * Reads in the same order writeToParcel writes, pict then desc, so reordering either side
     * swaps the fields.
     */
    public RoomAdvice(Parcel in) {
        pict = in.readString();
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pict);
        dest.writeString(desc);
    }

    /**
     * Static CREATOR field that Android's Parcelable mechanism looks up to rebuild instances and
     * arrays.
     */
    public static final Parcelable.Creator<RoomAdvice> CREATOR = new Parcelable.Creator<RoomAdvice>() {
        @Override
        public RoomAdvice createFromParcel(Parcel in) {
            return new RoomAdvice(in);
        }

        @Override
        public RoomAdvice[] newArray(int size) {
            return new RoomAdvice[size];
        }
    };

}
