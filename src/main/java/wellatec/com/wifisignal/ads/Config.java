/*
 * Constants for the ads package: production and test ad unit IDs and a load interval, all
 * package-private, plus a public analytics ID string.
 */
package wellatec.com.wifisignal.ads;

public class Config {
    static final String ADS_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    static final String ADS_INTER_ID = "ca-app-pub-0000000000000000/0000000001";
    // id test ads
    static final String ADS_BANNER_ID_TEST = "ca-app-pub-3940256099942544/6300978111";
    static final String ADS_INTER_ID_TEST = "ca-app-pub-3940256099942544/1033173712";

    public static final String GA = "UA-000000000-0";

    // time load ads
    static final int TIME_LOAD_ADs = 1000 * 30;
}
