package today.beautyplusselfiecamera;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric has no media provider: this one keeps rows of _id and _data (the file path). An
 * insert without _data gets a new file in a temporary folder; openFile opens a row's file; query
 * answers _id and _data for an item Uri; delete takes an item Uri or "_data=?".
 */
public class FakeMediaStore extends ContentProvider {

    public final Map<Long, String> rows = new LinkedHashMap<Long, String>();
    private File folder;
    private long lastId;

    public static FakeMediaStore install(File folder) {
        FakeMediaStore store = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        store.folder = folder;
        return store;
    }

    /** A row for a file that exists already, as the media scanner would make. */
    public Uri add(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = ++lastId;
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        rows.put(id, path != null ? path : new File(folder, id + ".jpg").getPath());
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        long id = ContentUris.parseId(uri);
        if (rows.containsKey(id)) {
            cursor.addRow(new Object[]{id, rows.get(id)});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(rows.get(ContentUris.parseId(uri))), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = rows.size();
        if ("_data=?".equals(selection)) {
            rows.values().remove(args[0]);
        } else {
            rows.remove(ContentUris.parseId(uri));
        }
        return before - rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
