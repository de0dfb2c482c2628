/*
 * Shows each file path in the list as a full-width image row, recycling row views and loading each
 * file through Picasso. The list is kept by reference, so changes to it need notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per saved image path, showing that image.
 */
public class GalleryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> paths;

    public GalleryAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Every row is an ImageView made below, so a recycled view can be cast directly.
        ImageView image = (ImageView) view;
        if (image == null) {
            image = new ImageView(context);
            // 240 dp in pixels: at density 2.0 the row is 480 px tall.
            int height = (int) (240 * context.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Picasso.with(context).load(new File(paths.get(position))).into(image);
        return image;
    }
}
