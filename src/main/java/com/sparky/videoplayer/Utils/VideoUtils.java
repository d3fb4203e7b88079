/*
 * Formats sizes, durations and dates for display, and keeps the played-video history as one JSON
 * string in the "history" shared preferences. saveHistory stores whatever array it is given, and
 * loadHistory rebuilds VideoItems from it in the stored order.
 */
package com.sparky.videoplayer.Utils;

import android.content.Context;

import app.model.VideoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's utilities: sizes, durations and dates as text, and the stored history of played videos.
 */
public class VideoUtils {
    private static final String HISTORY = "history";

    /** The size as text, in 1024-based units, or in 1000-based ones when si is true. */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Below one unit the byte count is shown as it is, so the loop runs at least once and
        // exponent - 1 never goes below 0.
        if (bytes < unit) {
            return bytes + " B";
        }
        int exponent = 0;
        double value = bytes;
        // Dividing until the value drops under one unit picks the prefix: 1500 bytes at base 1024
        // gives 1.46 with exponent 1, shown as "1.5 KiB"; 1000 bytes at base 1000 gives "1.0 kB".
        while (value >= unit && exponent < 6) {
            value /= unit;
            exponent++;
        }
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exponent - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", value, prefix);
    }

    /** The duration in milliseconds as h:mm:ss, or as m:ss under an hour. */
    public static String formatDuration(String millis) {
        // Integer division drops the remainder: "999" is 0 seconds and "61000" gives "1:01";
        // "36061000" is 36061 s, which is 10 hours, 601 % 60 = 1 minute and 1 second, so
        // "10:01:01".
        long seconds = Long.parseLong(millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The date as text. */
    public static String formatDate(long millis) {
        // The date is formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    /** The stored history, newest first, or null when none is stored. */
    public static List<VideoItem> loadHistory(Context context) {
        String stored = context.getSharedPreferences(HISTORY, Context.MODE_PRIVATE).getString(HISTORY, null);
        if (stored == null) {
            return null;
        }
        List<VideoItem> videos = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                VideoItem video = new VideoItem();
                video.id = o.getLong("id");
                // opt gives null for a key that toJson left out. id and size use getLong, so a
                // missing or non-numeric value fails, and any JSON error becomes an
                // IllegalStateException.
                video.displayName = (String) o.opt("displayName");
                video.title = (String) o.opt("title");
                video.dateText = (String) o.opt("dateText");
                video.duration = (String) o.opt("duration");
                video.resolution = (String) o.opt("resolution");
                video.size = o.getLong("size");
                video.sizeText = (String) o.opt("sizeText");
                video.path = (String) o.opt("path");
                video.mimeType = (String) o.opt("mimeType");
                videos.add(video);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return videos;
    }

    /** Stores the history, newest first. */
    public static void saveHistory(Context context, JSONArray videos) {
        context.getSharedPreferences(HISTORY, Context.MODE_PRIVATE).edit().putString(HISTORY, videos.toString()).apply();
    }
}
