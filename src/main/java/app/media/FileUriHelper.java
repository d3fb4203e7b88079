/*
 * Maps a video file to the content uri of its media-store row by matching _data against its path,
 * and reads _data back from such a uri.
 */
package app.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a video file into its media-store row's content uri, and back.
 */
public class FileUriHelper {
    /** The content uri of the media-store row of this file, or null when it has none. */
    public static Uri toContentUri(Context context, File file) {
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data = ?", new String[]{file.getAbsolutePath()}, null)) {
            // The uri is the video collection uri with the row's _id appended; when several rows
            // match, only the first is used.
            return c.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, c.getLong(0)) : null;
        }
    }

    /** The file path of the media-store row at this content uri, or null when it has none. */
    public static String toFilePath(Context context, Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
