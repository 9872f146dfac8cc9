/*
 * Holds a found device's IP, MAC and name, and is Parcelable so ScanService can put it into result
 * bundles. The strings are written in field order and read back in that same order.
 */
package wellatec.com.wifisignal.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device found on the Wi-Fi: its address, its MAC and its name.
 */
public class Device implements Parcelable {
    public String mLocalIP;
    public String mMacAddress;
    public String mVendor;

    public Device(String mLocalIP, String mMacAddress, String mVendor) {
        this.mLocalIP = mLocalIP;
        this.mMacAddress = mMacAddress;
        this.mVendor = mVendor;
    }

    /**
     * Arguments evaluate left to right, so the reads match writeToParcel's order; changing one
     * side means changing the other.
     */
    private Device(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLocalIP);
        dest.writeString(mMacAddress);
        dest.writeString(mVendor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
