package today.beautyplusselfiecamera;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Robolectric has no media provider: this one keeps rows of _id and _data (the file path). An
 * insert without _data gets a new file in a temporary folder; the row's streams, registered with
 * ShadowContentResolver, open its file; query answers _id and _data for an item Uri; delete takes
 * an item Uri or "_data=?".
 */
public class FakeMediaStore extends ContentProvider {

    public final Map<Long, String> rows = new LinkedHashMap<Long, String>();
    /** When set, every insert fails (null), as on a full or refused store. */
    public boolean full;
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
        if (full) {
            return null;
        }
        long id = ++lastId;
        String path = values.getAsString(MediaStore.MediaColumns.DATA);
        final File file = path != null ? new File(path) : new File(folder, id + ".jpg");
        rows.put(id, file.getPath());
        Uri item = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
        resolver.registerInputStreamSupplier(item, new Supplier<InputStream>() {
            @Override
            public InputStream get() {
                try {
                    return new FileInputStream(file);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        resolver.registerOutputStreamSupplier(item, new Supplier<OutputStream>() {
            @Override
            public OutputStream get() {
                try {
                    return new FileOutputStream(file);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return item;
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
