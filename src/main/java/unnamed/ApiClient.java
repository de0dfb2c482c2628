/*
 * Sends blocking POST requests through one shared OkHttpClient.
 */
package unnamed;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The one HTTP client that the library's requests share.
 */
public final class ApiClient {

    static OkHttpClient client = new OkHttpClient();

    public static Response post(String url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        // execute blocks the calling thread; HTTP error statuses come back as a normal Response,
        // and the caller must close it.
        return client.newCall(request).execute();
    }
}
