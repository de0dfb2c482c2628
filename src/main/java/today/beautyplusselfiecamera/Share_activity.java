/*
 * Shows the picture at the file path held in AdManager.imagePath, prints that path, and lets the
 * user delete the file. Deleting goes through a confirmation dialog. On Yes, the file and its
 * media-store row are removed, the creations screen opens and this activity finishes. The other
 * dialog button dismisses the dialog, while the close view and back finish the screen. onDestroy
 * clears the shared AdManager.previewBitmap.
 */
package today.beautyplusselfiecamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import unnamed.AdManager;

public class Share_activity extends Activity {

    ImageView imageView;
    TextView pathText;


    private ImageView deleteButton;
    private Bitmap bitmap;
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);

        imageView = (ImageView) findViewById(R.id.imgphoto);
        // Picasso reads the file off the main thread and puts the result into imageView when it is
        // ready.
        Picasso.with(Share_activity.this).load(AdManager.imagePath).into(imageView);
        pathText = (TextView) findViewById(R.id.text_path);
        deleteButton=(ImageView)findViewById(R.id.deleteimg);

        // The decoded bitmap is set after Picasso's request, so the image shown depends on
        // which of the two lands last.
        bitmap= BitmapFactory.decodeFile(AdManager.imagePath);
        imageView.setImageBitmap(bitmap);
        pathText.setText(AdManager.imagePath);
        imageUri=Uri.parse(AdManager.imagePath);

        deleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A translucent theme with the title removed and the window background made
                // transparent, so only the delete_confirmation layout shows over the photo.
                final Dialog dialog = new Dialog(Share_activity.this, android.R.style.Theme_Translucent);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_confirmation);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);

                TextView yes=(TextView)dialog.findViewById(R.id.delete_yes);
                yes.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        File imageFile = new File(AdManager.imagePath);
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                        imageFile.delete();

                        // Also removes the media-store entry, so anything listing images through
                        // MediaStore stops showing a file that is gone.
                        deleteFromMediaStore(getContentResolver(),
                                new File(AdManager.imagePath));
                        dialog.dismiss();


                        // Opens the creations list and finishes this screen, so back does not
                        // return to a deleted picture.
                        Intent intent=new Intent(getApplicationContext(),MyCreationActivity.class);
                        startActivity(intent);
                        finish();

                    }
                });
                TextView no=(TextView)dialog.findViewById(R.id.delete_no);
                no.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // The view with id image works as a close control.
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v) {
                Share_activity.this.finish();

            }
        });
    }


    /**
     * Deletes rows in the external Files table whose _data column equals the file's path. The
     * canonical path is tried first, falling back to the absolute path if resolving it throws. If
     * that removes nothing and the absolute path differs from the canonical one, as when the path
     * runs through a symbolic link, the absolute path is tried as well.
     */
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri filesUri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(filesUri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(filesUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so the bitmap can be collected once this screen is gone.
        AdManager.previewBitmap = null;
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
