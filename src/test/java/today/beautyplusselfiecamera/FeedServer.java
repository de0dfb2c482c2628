/*
 * Serves a "more apps" feed and its icons from a local MockWebServer. The dispatcher answers
 * /moreapps.json with body or a generated feed, /icon/N.png with a 48-pixel PNG in one of eight
 * colours, and any other path with 404. feed() builds the JSON with links to this server's icons,
 * while apps() builds AppInfo entries directly for tests that seed a held or saved list.
 */
package today.beautyplusselfiecamera;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.AppInfo;

/**
 * The local "more apps" feed for tests and runs: /moreapps.json lists the given number of entries,
 * and /icon/N.png serves a solid square icon. start() points AdManager.adsUrl at it. A test may set
 * body to serve another feed.
 */
public class FeedServer {

    /**
     * Icon N takes colour N % 8, so /icon/9.png is blue like /icon/1.png.
     */
    private static final int[] ICON_COLOURS = {Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN,
            Color.YELLOW, Color.DKGRAY, Color.GRAY};

    public final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads it on the server's threads while a test sets it on its
     * own thread.
     */
    public volatile String body;

    public FeedServer start(final int entries) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // getPath() includes any query string, so only this exact path gets the feed.
                if (path.equals("/moreapps.json")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(body != null ? body : feed(entries));
                }
                if (path.startsWith("/icon/")) {
                    // Keeps only the digits: /icon/12.png gives 12.
                    int n = Integer.parseInt(path.replaceAll("\\D", ""));
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(icon(ICON_COLOURS[n % ICON_COLOURS.length]));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(); // 127.0.0.1, a free port
        AdManager.adsUrl = server.url("/moreapps.json").toString();
        return this;
    }

    /**
     * Entry i gets icon i and install icon 7 - i % 8: entry 2 gets icons 2 and 5, entry 9 gets
     * icons 9 and 6.
     */
    public String feed(int entries) {
        try {
            JSONArray data = new JSONArray();
            for (int i = 0; i < entries; i++) {
                data.put(new JSONObject()
                        .put("ad_link", "market://details?id=example.app" + i)
                        .put("acc_link", "https://apps.example/app" + i)
                        .put("ad_icon", server.url("/icon/" + i + ".png").toString())
                        .put("btn_install", server.url("/icon/" + (7 - i % 8) + ".png").toString()));
            }
            // The entries sit under a top-level "data" array; zero entries give an empty array.
            return new JSONObject().put("data", data).toString();
        } catch (Exception e) {
            // JSONObject.put declares the checked JSONException; it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Entries as Splash keeps them, with this server's icons, for a list saved or held beforehand. */
    public ArrayList<AppInfo> apps(String prefix, int count) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (int i = 0; i < count; i++) {
            AppInfo info = new AppInfo();
            info.setAppPackage("market://details?id=" + prefix + i);
            info.setIconUrl(server.url("/icon/" + i + ".png").toString());
            // Unlike feed(), every entry here shares install icon 7.
            info.setInstallIconUrl(server.url("/icon/7.png").toString());
            apps.add(info);
        }
        return apps;
    }

    private static Buffer icon(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return new Buffer().write(png.toByteArray());
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }
}
