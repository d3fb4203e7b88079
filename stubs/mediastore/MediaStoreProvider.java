// Stand-in for the host's media store (authority "media", MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
// which does not exist under Robolectric: a ContentProvider over an in-memory SQLite table. As on a
// phone, deleting a row also deletes its file.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                        + " title TEXT, date_added INTEGER, duration INTEGER, resolution TEXT, _size INTEGER,"
                        + " _data TEXT, mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The selection, narrowed to the row's id for a .../media/ID uri. */
    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() > 3 ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return uri.getPathSegments().size() > 3
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("video", projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A failed insert gives the uri with -1 appended, where the real store returns null.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert("video", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor files = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (files.moveToNext()) {
                new File(files.getString(0)).delete();
            }
        }
        return helper.getWritableDatabase().delete("video", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update throws here, whereas the real media store updates rows.
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type for any uri, unlike the real store.
        return null;
    }
}
