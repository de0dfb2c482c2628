package unnamed;

/**
 * Implemented by the Application: the values that SdkInitializer reads at start.
 */
public interface AppConfig {

    String getAppId();

    String getApiKey();

    String getChannel();

}
