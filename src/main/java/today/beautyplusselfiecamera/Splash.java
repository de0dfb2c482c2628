/*
 * Home screen that opens the image picker, the creations list and the store page, and fills a grid
 * with promoted apps. The app entries come from a JSON feed fetched by GetAppDataList when online,
 * or from a Gson copy kept in default SharedPreferences when offline. The static appList and
 * moreAppList are shared state: the fetch clears and refills them, and they last as long as the
 * process. NetworkChangeReceiver, registered in loadApps and unregistered in onDestroy, schedules
 * a retry four seconds after connectivity returns. A picked photo is decoded into
 * AdManager.cachedBitmap before PhotoViewerActivity starts.
 */
package today.beautyplusselfiecamera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdManager;
import unnamed.AppInfo;
import unnamed.AppListAdapter;
import unnamed.JsonFetcher;

public class Splash extends Activity {
    GridView appGrid;
    private ImageView startImage;

    private ImageView creationImage;

    boolean loadPending = false;
    /**
     * True once a fetch returned a non-null response; retryLoadDelayed does nothing while it is
     * true, and the receiver sets it back to false each time it schedules a retry.
     */
    boolean dataLoaded = false;
    BroadcastReceiver networkReceiver;
    private int pickMode = 0;

    /**
     * Static, so a list filled by one instance is reused by the next, and loadApps fetches only
     * while it is empty; it holds the first six feed entries, moreAppList the rest.
     */
    public static ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    public static ArrayList<AppInfo> moreAppList = new ArrayList<AppInfo>();

    /**
     * These four are the field names read from each entry of the feed's data array; appListPrefKey
     * and moreAppListPrefKey are the preference keys the two lists are saved under.
     */
    static String dataKey = "data";
    static String adLinkKey = "ad_link";
    static String adIconKey = "ad_icon";
    static String installKey = "btn_install";
    static String accLinkKey = "acc_link";
    public static String appListPrefKey = "applistmain";
    public static String moreAppListPrefKey = "appgridback";
    private AppListAdapter appAdapter;

    private ImageView rateImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The SDK is initialized before activateApp, which logs the app activation event through
        // it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // The interstitial is set up here, before any click handler asks AdManager to show it.
        AdManager.initInterstitial(this, AdManager.interstitialAdUnitId);

        // Requests both storage permissions when either one is missing; the answer arrives in
        // onRequestPermissionsResult with request code 1.
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }
        startImage = (ImageView) findViewById(R.id.img_start);

        creationImage = (ImageView) findViewById(R.id.img_creation);
        rateImage = (ImageView) findViewById(R.id.img_rate);
        appGrid = (GridView) findViewById(R.id.gridView1);


        // Must run after appGrid is assigned above, since loadApps sets the grid's click listener
        // and adapter.
        loadApps();

        startImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                    // Request code 2 is the only one onActivityResult handles; the picker lists
                    // images from external media storage.
                    pickMode = 1;
                    Intent it = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(it, 2);
                } else {
                    pickMode = 1;
                    Intent it = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(it, 2);
                }

            }
        });

        creationImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(Splash.this,
                        MyCreationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AdManager.showInterstitialAd(Splash.this);
                startActivity(intent);

            }
        });
        rateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked here and again inside openMarket.
                if (AdManager.isNetworkConnected(Splash.this)) {
                    openMarket();
                } else {
                    Toast.makeText(Splash.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openMarket() {
        if (AdManager.isNetworkConnected(this)) {
            try {
                // A market: URI for this app's own package; if no installed app handles it,
                // ActivityNotFoundException leads to the toast.
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.getApplicationContext(), "Unable to find market app", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception localException) {
                ;
            }
        } else {
            Toast.makeText(this.getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Picks the grid's data source. A non-empty static list is shown at once. An empty one
     * triggers a network fetch or, when offline, the copy saved under appListPrefKey if there is
     * one. In every case the connectivity receiver is registered afterwards, so each call
     * registers a new one.
     */
    private void loadApps() {
        loadPending = true;
        setItemClickListener();
        if (appList.size() == 0) {
            if (AdManager.isNetworkConnected(Splash.this)) {
                new GetAppDataList(AdManager.adsUrl, Splash.this)
                        .execute();
            } else {
                dataLoaded = false;
                ArrayList<AppInfo> savedAppList = loadAppList(Splash.this,
                        appListPrefKey);
                if (savedAppList != null) {
                    // Reads the preferences a second time only to print the list.
                    System.out.println("DD-" + loadAppList(this, appListPrefKey));
                    showSavedApps(this);

                }

            }
        } else {
            showAppList(Splash.this);
        }
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        {
            // When online, exit goes through Exit_Activity; when offline, a dialog that cannot be
            // cancelled asks for confirmation.
            if (AdManager.isNetworkConnected(this)) {
                Intent intent = new Intent(this,
                        Exit_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            } else {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        this);
                alertDialogBuilder.setTitle("Exit");
                alertDialogBuilder
                        .setMessage("Are You Sure You Want to Exit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {

                                        try {
                                            // finishAffinity closes this task's activities, and
                                            // the ACTION_CLOSE broadcast reaches any receiver
                                            // registered for that action.
                                            finishAffinity();
                                            Intent broadcastCloseIntent = new Intent();

                                            broadcastCloseIntent.setAction("ACTION_CLOSE");
                                            sendBroadcast(broadcastCloseIntent);

                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });

                AlertDialog alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
        }
    }

    private void setItemClickListener() {


        // The position indexes the static appList, and that entry's app package string (the feed's
        // ad_link) is parsed as the URI to view; any exception from the lookup or launch is caught
        // and dropped.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AdManager.isNetworkConnected(Splash.this)) {
                    try {
                        Uri uri = Uri.parse(appList.get(position).getAppPackage());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception localException) {
                        ;
                    }
                } else {
                    Toast.makeText(Splash.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Binds the static appList to the grid and sizes the grid for three columns.
     */
    void showAppList(Context context) {
        appAdapter = new AppListAdapter(context, appList);

        appGrid.setAdapter(appAdapter);
        fitGridHeight(appGrid, 3);

    }

    /**
     * Works like showAppList but reads the list back from preferences instead of the static field.
     */
    void showSavedApps(Context context) {
        AppListAdapter savedAdapter = new AppListAdapter(context, loadAppList(Splash.this,
                appListPrefKey));

        appGrid.setAdapter(savedAdapter);
        fitGridHeight(appGrid, 3);

    }

    /**
     * Sets the grid's height so every row is shown at once, sized from the first cell only, so all
     * rows are assumed as tall as item 0. getView(0) is called whenever a non-empty adapter is set.
     */
    public static void fitGridHeight(GridView gridview, int columns) {

        ListAdapter listadapter = gridview.getAdapter();
        int totalHeight = 0;

        if (listadapter != null && listadapter.getCount() > 0) {
            int items = listadapter.getCount();
            int rows = 0;
            View listItem = listadapter.getView(0, null, gridview);
            // Measuring with 0, 0 (unspecified) gives the cell's natural height whatever the
            // grid's size.
            listItem.measure(0, 0);
            totalHeight = listItem.getMeasuredHeight();

            float x = 1;

            // Rows are counted only when there are more items than columns; otherwise the height
            // stays at one cell. Example with 7 items and 3 columns: 7/3 is integer division
            // giving 2, the remainder 1 adds a row, so rows is 3 and the height is three times the
            // first cell's.
            if (items > columns) {
                x = items / columns;
                rows = items % columns == 0 ? (int) x : (int) (x + 1);
                totalHeight *= rows;
            }

            ViewGroup.LayoutParams params = gridview.getLayoutParams();
            params.height = totalHeight;
            gridview.setLayoutParams(params);
            System.out.println("DD Height-" + totalHeight);
        }
    }

    /**
     * Posts to a Handler on the calling thread's looper. After 4000 ms, if no fetch has succeeded
     * and a network is up, it fetches again when the list is empty, or only rebinds the grid when
     * the list already has entries.
     */
    public void retryLoadDelayed(final Context context) {
        System.out.println("SA-okok");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!dataLoaded) {

                    if (isNetworkAvailable(context)) {
                        try {
                            if (appList.size() == 0) {
                                new GetAppDataList(AdManager.adsUrl,

                                        context).execute();
                            } else {
                                showAppList(context);
                            }
                        } catch (Exception ex) {
                            ;
                        }
                    }
                }
            }
        }, 4 * 1000);

    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as available.
        return activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Handles every Wi-Fi state or connectivity change broadcast received while registered.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        boolean firstReceive = true;

        @Override
        public void onReceive(final Context context, final Intent intent) {

            Log.d("Network Available ", "Flag No 11");
            if (firstReceive) {
                firstReceive = false;
                loadPending = true;
                Log.d("Network Available ", "Flag No 22");
            }
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfoWiFi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo netInfoMob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Either is null on a device without that kind of network.
            if ((netInfoWiFi != null && netInfoWiFi.isAvailable()) || (netInfoMob != null && netInfoMob.isAvailable())) {
                Log.d("Network Available ", "Flag No 1");
                // A radio being available is not enough; an active network that is connected or
                // connecting is needed before a retry is scheduled.
                boolean isNetAv = isNetworkAvailable(context);
                if (isNetAv) {
                    Log.d("Network Available ", "Flag No 2");
                    retryLoadDelayed(context);
                    loadPending = false;
                    // Reset after scheduling, so the delayed check fetches unless a fetch succeeds
                    // within the four seconds.
                    dataLoaded = false;
                }
            }

        }
    }

    /**
     * Stores the whole list as one Gson JSON string; commit writes synchronously on the calling
     * thread.
     */
    void saveAppList(Context context, ArrayList<AppInfo> appList, String listKey) {

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(appList);
        editor.putString(listKey, json);
        editor.commit();
    }

    /**
     * Returns null when nothing was saved under listKey, since Gson turns a null string into null.
     */
    public static ArrayList<AppInfo> loadAppList(Context context,
                                                 String listKey) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(listKey, null);
        Type type = new TypeToken<ArrayList<AppInfo>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * onPreExecute empties both static lists on the main thread. doInBackground then fetches the
     * feed off the main thread, and onPostExecute parses it back on the main thread and rebinds
     * the grid.
     */
    class GetAppDataList extends AsyncTask<String, String, JSONObject> {

        Context context;
        JSONArray jsonArray = new JSONArray();

        String requestUrl;

        GetAppDataList(String url, Context context) {
            requestUrl = url;
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            appList.clear();
            moreAppList.clear();

        }

        protected JSONObject doInBackground(String... args) {

            JsonFetcher jParser = new JsonFetcher();

            JSONObject json = jParser
                    .fetchJson(requestUrl);


            return json;

        }

        protected void onPostExecute(JSONObject json) {


            // A null response leaves dataLoaded false, so a later retry can still fetch, and the
            // grid is rebound to the list that onPreExecute emptied.
            if (json != null) {
                dataLoaded = true;
                try {

                    jsonArray = json.getJSONArray(dataKey);
                    // Another fetch may have filled the lists since this one cleared them, so
                    // this response replaces what they hold instead of adding to it.
                    appList.clear();
                    moreAppList.clear();


                    // An entry missing any of the four fields throws JSONException, which ends the
                    // loop; entries added before it stay in the lists.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        AppInfo item = new AppInfo();
                        JSONObject entry = jsonArray.getJSONObject(i);

                        String appPackage = entry.getString(adLinkKey);

                        String link = entry.getString(accLinkKey);


                        String iconUrl = entry.getString(adIconKey);


                        String installIconUrl = entry.getString(installKey);


                        item.setAppPackage(appPackage);
                        item.setLink(link);
                        item.setIconUrl(iconUrl);
                        item.setInstallIconUrl(installIconUrl);


                        // The first six entries go to appList and the rest to moreAppList, so 8
                        // entries give 6 and 2. The list is saved again after every add, so the
                        // stored copy matches the list in memory.
                        if (i < 6) {
                            appList.add(item);
                            saveAppList(context, appList, appListPrefKey);
                        } else if (i > 5) {
                            moreAppList.add(item);
                            saveAppList(context, moreAppList,
                                    moreAppListPrefKey);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            showAppList(context);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with request code 2 is handled; a cancelled picker returns here
        // and nothing happens.
        if (requestCode == 2 && resultCode == RESULT_OK) {


            switch (requestCode) {
                case 2:


                    // The picked content URI is turned into a file path by reading the DATA column
                    // of the query's first row.
                    String[] filePath = {MediaStore.Images.Media.DATA};


                    Uri tempUri = data.getData();



                    Cursor cursor = getContentResolver().query(tempUri, filePath, null, null, null);

                    cursor.moveToFirst();

                    String picturePath = cursor.getString(cursor.getColumnIndex(filePath[0]));

                    cursor.close();


                    // Decoded at full size and passed to the viewer through a static field rather
                    // than the intent.
                    AdManager.cachedBitmap = BitmapFactory.decodeFile(picturePath);

                    Intent intent = new Intent(Splash.this,

                            PhotoViewerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Shown after the viewer is started, and only if the ad has finished loading.
                    if ((AdManager.interstitial.isLoaded()))
                        AdManager.interstitial.show();
                    break;

            }

        }


    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // Only the first result, the read permission, is checked, and a denial shows
                // nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG)
                            .show();

                }


                return;
            }
        }
    }


    public boolean hasStoragePermission() {
        int readPermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // True only when both read and write are granted.
        return readPermission == PackageManager.PERMISSION_GRANTED
                && writePermission == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration done in loadApps.
        unregisterReceiver(networkReceiver);
        if (AdManager.facebookInterstitial != null) {
            AdManager.facebookInterstitial.destroy();
        }
        super.onDestroy();
    }


}
