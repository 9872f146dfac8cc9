package wellatec.com.wifisignal.retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's list of the Wi-Fi shared near a position, nearest first.
 */
public class KetQua {
    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
