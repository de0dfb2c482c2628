/*
 * Shows an exit screen with a grid of promoted apps and two buttons. The grid takes its list from
 * Splash's in-memory list, or, when that is empty, from the list Splash loads back under its
 * preference key. Tapping a tile opens that entry's stored package string as a view intent, but
 * only when a network is connected. Yes ends the task and broadcasts "ACTION_CLOSE", and No
 * returns to Splash. Back is ignored, so the screen closes only through these two buttons.
 */
package today.beautyplusselfiecamera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppInfo;
import unnamed.RateAppHelper;

public class Exit_Activity extends Activity {

    private GridView appGrid;
    AppAdapter adapter;

    TextView yesButton, noButton;

    /**
     * Called when the activity is first created.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        yesButton = (TextView) findViewById(R.id.btnyes);
        noButton = (TextView) findViewById(R.id.btnno);

        appGrid = (GridView) findViewById(R.id.list_exit);

        RateAppHelper.onAppStart(Exit_Activity.this);

        // Any exception while reading the lists, for example a null Splash.moreAppList, is
        // swallowed, and the grid is left with no adapter and shows nothing.
        try {
            if (Splash.moreAppList.size() >= 1) {
                adapter = new AppAdapter(Exit_Activity.this, Splash.moreAppList);
                appGrid.setAdapter(adapter);
                // The adapter keeps the same list reference it was given, so shuffling after
                // setAdapter still reorders the tiles before the first layout. The click handler
                // reads adapter.apps, so tapped positions match the shuffled order.
                Collections.shuffle(Splash.moreAppList);
            } else {
                // loadAppList is called again for the check and for the adapter, reading the saved
                // list each time. A null or empty result leaves adapter unset.
                if (Splash.loadAppList(getApplicationContext(), Splash.moreAppListPrefKey) != null && Splash.loadAppList(getApplicationContext(), Splash.moreAppListPrefKey).size() > 0) {
                    adapter = new AppAdapter(Exit_Activity.this, Splash.loadAppList(getApplicationContext(), Splash.moreAppListPrefKey));
                    appGrid.setAdapter(adapter);

                }
            }
        } catch (Exception e) {
        }

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isNetworkAvailable()) {
                    try {
                        // The stored package value is used as the whole URI. If no activity can
                        // handle the intent, the exception is swallowed and the tap does nothing.
                        Uri marketUri = Uri.parse(adapter.apps.get(position).getAppPackage());
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        startActivity(marketIntent);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(Exit_Activity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View arg0) {
                try {
                    // finishAffinity finishes this activity and those below it with the same
                    // affinity. The broadcast lets any receiver registered for "ACTION_CLOSE"
                    // close as well.
                    finishAffinity();
                    sendBroadcast(new Intent("ACTION_CLOSE"));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent splashIntent = new Intent(Exit_Activity.this,
                            Splash.class);
                    // With CLEAR_TOP, if Splash is already in the task, the activities above it
                    // are removed instead of a new Splash being stacked on top.
                    splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Exit_Activity.this.startActivity(splashIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Returns true only when there is an active network that is connected or connecting. Any
     * exception from the system service, such as a missing permission, yields false.
     */
    public boolean isNetworkAvailable() {

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // if no network is available networkInfo will be null, otherwise check if we are connected
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * super is not called, so Back has no effect here.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Binds each AppInfo to a tile showing its name, icon and install image. getItem and getItemId
     * both return the position itself.
     */
    public class AppAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        ArrayList<AppInfo> apps;

        public AppAdapter(Context context, ArrayList<AppInfo> apps) {
            this.context = context;
            this.apps = apps;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder;
            // A recycled view keeps its ViewHolder in the tag, and a new view gets a fresh one.
            // Either way the child views are looked up again just below.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.splash_adview_listitem1, null);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.icon = (ImageView) view.findViewById(R.id.appicon);
            holder.name = (TextView) view.findViewById(R.id.appname);
            holder.installButton = (ImageView) view.findViewById(R.id.install);

            holder.name.setText(apps.get(position).getAppName());

            // Picasso loads both images asynchronously. A new request into the same ImageView
            // replaces any pending one, so a recycled tile does not end up with the old entry's
            // image.
            Picasso.with(context).load(apps.get(position).getIconUrl()).into(holder.icon);
            Picasso.with(context).load(apps.get(position).getInstallIconUrl()).into(holder.installButton);


            return view;
        }


        class ViewHolder {

            TextView name;
            ImageView icon, installButton;
        }
    }


}
