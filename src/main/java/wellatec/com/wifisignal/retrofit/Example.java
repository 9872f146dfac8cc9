package wellatec.com.wifisignal.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a share.
 */
public class Example {
    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
