package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the imaging SDK's initializer, which is not available here: it reads the app's
 * AppConfig from the Application and keeps the values. It reaches no server.
 */
public final class SdkInitializer {

    static String appId;
    static String apiKey;
    static String channel;

    public static void initialize(Context context) {
        AppConfig config = (AppConfig) context.getApplicationContext();
        appId = config.getAppId();
        apiKey = config.getApiKey();
        channel = config.getChannel();
        Log.i("SdkInitializer", "initialized for app " + appId + ", channel '" + channel + "'");
    }
}
