/*
 * Binds a list of AppInfo entries to grid cells: each cell is inflated once and then recycled, and
 * its name and both images are set again on every getView call, with Picasso loading the images
 * asynchronously. The list is kept by reference, not copied, so changes to it show after
 * notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Splash's "more apps" grid: name, icon and install image of each entry.
 */
public class AppListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AppInfo> apps;

    public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell skips inflation, but every field is still set below, so none of the
        // previous entry's data stays.
        if (view == null) {
            view = inflater.inflate(R.layout.splash_adview_listitem1, parent, false);
        }
        AppInfo app = apps.get(position);
        ((TextView) view.findViewById(R.id.appname)).setText(app.getAppName());
        // into() cancels any earlier request for the same ImageView, so a recycled cell ends up
        // with this entry's icon and not the old one.
        Picasso.with(context).load(app.getIconUrl()).into((ImageView) view.findViewById(R.id.appicon));
        Picasso.with(context).load(app.getInstallIconUrl()).into((ImageView) view.findViewById(R.id.install));
        return view;
    }
}
