/*
 * Gson fills the four private fields from the JSON keys named in the SerializedName annotations.
 * There are no setters, and a key missing from the response leaves its field null. Latitude and
 * longitude stay strings.
 */
package wellatec.com.wifisignal.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * One shared Wi-Fi: its name, password and position.
 */
public class Datum {
    @SerializedName("w_name")
    private String wName;
    @SerializedName("w_pass")
    private String wPass;
    @SerializedName("w_lat")
    private String wLat;
    @SerializedName("w_lon")
    private String wLon;

    public String getWName() {
        return wName;
    }

    public String getWPass() {
        return wPass;
    }

    public String getWLat() {
        return wLat;
    }

    public String getWLon() {
        return wLon;
    }
}
