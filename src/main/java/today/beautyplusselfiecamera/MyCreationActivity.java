/*
 * Lists the saved images from the app's folder and opens one for sharing. Each resume rebuilds the
 * screen: setupViews checks the read-storage permission, and a granted permission refills the
 * shared AdManager.imagePaths list. It then shows either the empty image or the list, sorts the
 * paths in descending order and binds them to a GalleryAdapter. A tapped row passes its decoded
 * bitmap and path to Share_activity through AdManager's static fields. On API 23 and up, the
 * permission answer arrives in onRequestPermissionsResult.
 */
package today.beautyplusselfiecamera;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.Collections;

import unnamed.AdManager;
import unnamed.GalleryAdapter;

public class MyCreationActivity extends Activity {

    private ListView creationList;
    private ImageView backButton;
    private GalleryAdapter creationAdapter;
    private ImageView emptyImage;
    /**
     * Set once the user denies the request, so checkStoragePermission stops asking; as an instance
     * field it is false again whenever the activity is recreated.
     */
    private boolean permissionDenied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this in onResume rather than onCreate re-reads the folder and rebuilds the
        // adapter each time the screen comes back, for example after the share screen or the
        // permission dialog closes.
        setupViews();
    }

    private void setupViews() {
        emptyImage = (ImageView) findViewById(R.id.novideoimg);
        creationList = (ListView) findViewById(R.id.lstList);
        // Must run before the size check below, because a granted permission clears and refills
        // AdManager.imagePaths here.
        checkStoragePermission();
        if (AdManager.imagePaths.size() <= 0) {
            emptyImage.setVisibility(View.VISIBLE);
            creationList.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.GONE);
            creationList.setVisibility(View.VISIBLE);
        }

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sorting and then reversing leaves the paths in descending string order, so ".../b.jpg"
        // is listed before ".../a.jpg".
        Collections.sort(AdManager.imagePaths);
        Collections.reverse(AdManager.imagePaths);

        creationAdapter = new GalleryAdapter(MyCreationActivity.this, AdManager.imagePaths);
        creationList.setAdapter(creationAdapter);

        creationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), Share_activity.class);
                // The bitmap and path come from the same sorted list object the adapter was built
                // on, so position matches the tapped row.
                AdManager.previewBitmap = BitmapFactory.decodeFile(AdManager.imagePaths.get(position));
                AdManager.imagePath = AdManager.imagePaths.get(position);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Below API 23 the permission is granted at install, so files load directly. Otherwise request
     * code 5 is answered in onRequestPermissionsResult. After a denial this screen asks no more.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadCreations();
        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadCreations();
        } else {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !permissionDenied) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                return;
            }
        }

    }

    /**
     * Empties the shared list before AdManager.collectImages scans the folder named after
     * AdManager.appName under /sdcard.
     */
    private void loadCreations() {
        AdManager.imagePaths.clear();
        File folder = new File("/sdcard/" + AdManager.appName + "/");
        AdManager.collectImages(folder);
    }

    @Override
    public void onBackPressed() {
        // Back opens Splash instead of calling super, so it does not finish this activity; the
        // back image is what finishes it.
        startActivity(new Intent(getApplicationContext(), Splash.class));
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // The code 5 here matches the request sent from checkStoragePermission. A denial is
            // kept so the screen stays empty instead of asking again; empty results are a
            // cancelled request.
            case 5:
                // Only one permission is requested, so grantResults[0] is its answer.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadCreations();
                } else if (grantResults.length > 0 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = true;
                }
                break;

            default:
                break;
        }

    }


}
