/*
 * Queries every row of the external video collection, newest first, and turns each row into a
 * VideoItem whose date, duration and size are already formatted as text; an empty store gives an
 * empty list.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.model.VideoItem;
import com.sparky.videoplayer.Utils.VideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads videos from the media store.
 */
public class VideoLoader {
    public final Context context;
    /** The columns that a VideoItem is read from. */
    public final String[] projection = {"_id", "_display_name", "title", "date_added", "duration",
            "resolution", "_size", "_data", "mime_type"};

    public VideoLoader(Context context) {
        this.context = context;
    }

    /** All videos, newest first. */
    public List<VideoItem> loadAll() {
        List<VideoItem> videos = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, "date_added DESC")) {
            while (c.moveToNext()) {
                VideoItem video = new VideoItem();
                video.id = c.getLong(0);
                video.displayName = c.getString(1);
                video.title = c.getString(2);
                // date_added is in seconds while formatDate takes milliseconds, so a stored 1000
                // becomes 1,000,000 ms.
                video.dateText = VideoUtils.formatDate(c.getLong(3) * 1000L);
                video.duration = VideoUtils.formatDuration(c.getString(4));
                video.resolution = c.getString(5);
                video.size = c.getLong(6);
                video.sizeText = VideoUtils.formatSize(video.size, false);
                video.path = c.getString(7);
                video.mimeType = c.getString(8);
                videos.add(video);
            }
        }
        return videos;
    }
}
