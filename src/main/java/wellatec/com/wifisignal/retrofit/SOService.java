package wellatec.com.wifisignal.retrofit;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The Wi-Fi sharing server: share a Wi-Fi publicly, and list the Wi-Fi shared near a position.
 */
public interface SOService {
    @FormUrlEncoded
    @POST("wifi")
    Call<Example> post(@Field("w_name") String name, @Field("w_mac") String mac, @Field("w_pass") String pass,
                       @Field("w_lon") String lon, @Field("w_lat") String lat);

    @GET("wifi/nearby")
    Call<KetQua> getNearbyWifi(@Query("lat") String lat, @Query("lon") String lon);
}
