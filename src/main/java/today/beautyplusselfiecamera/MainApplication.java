/*
 * Runs SdkInitializer.initialize with the application context when the process starts, and returns
 * a fixed app id, API key and an empty channel through AppConfig.
 */
package today.beautyplusselfiecamera;

import android.app.Application;

import unnamed.AppConfig;
import unnamed.SdkInitializer;

public class MainApplication extends Application implements AppConfig {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkInitializer.initialize(getApplicationContext());

    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getApiKey() {
        return "YOUR_API_KEY";
    }

    @Override
    public String getChannel() {
        return "";
    }
}
