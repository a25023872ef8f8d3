// Part of the host that runs the app under Robolectric: the device's media store, as far as the
// app reads it. A picked picture is served as content://media/external/images/media/N, with its
// file path in the data column and its bytes through openFile.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * A content provider registered under the media store's authority. It serves the files handed to
 * add(), by their number.
 */
public class MediaProvider extends ContentProvider {
    /**
     * Static, so add() and each provider instance see the same list. File N sits at index N − 1.
     */
    private static final List<File> files = new ArrayList<>();

    static void register() {
        files.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    static Uri add(File file) {
        files.add(file);
        // Numbers follow the order of adding. Example: the first file after register() gets
        // .../media/1.
        return Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + files.size());
    }

    private static File file(Uri uri) throws FileNotFoundException {
        // A last segment that is not a number throws NumberFormatException rather than
        // FileNotFoundException.
        int index = Integer.parseInt(uri.getLastPathSegment()) - 1;
        if (index < 0 || index >= files.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return files.get(index);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File file = file(uri);
            // Returns the same two columns whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName()});
            return cursor;
        } catch (FileNotFoundException e) {
            // An unknown number yields a null cursor.
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Opens read-only whatever mode is asked for.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writing is not supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
