package wellatec.com.wifisignal.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Where the Wi-Fi sharing server is. Both addresses are settings: the server stand-in's command
 * listens on this port by default, and tests point them at the server they start.
 */
public class ApiUtils {
    public static String BASE_URL = "http://127.0.0.1:8080/";
    /** What the speed test downloads. */
    public static String DOWNLOAD_URL = BASE_URL + "download";

    public static SOService getSOService() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // the callbacks touch views, so they run on the main thread
                .callbackExecutor(mainThread::post)
                .build()
                .create(SOService.class);
    }
}
