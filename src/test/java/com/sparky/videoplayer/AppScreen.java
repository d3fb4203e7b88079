/*
 * Base for the Robolectric screen tests. Each test registers MediaStoreProvider under the "media"
 * authority, creates files and media rows, then starts the main activity and reads or taps its
 * list. Rows must be inserted before start, because the activity loads its videos only once, in
 * onCreate. Every helper that acts on the screen ends with idle so that posted work runs.
 */
package com.sparky.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.p.c.p;

import com.sparky.videoplayer.Activities.sparkyMainActivity;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's part: the media-store stand-in, the main activity, and touches on its screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreen {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public sparkyMainActivity activity;
    public ActivityController<sparkyMainActivity> controller;

    @Before
    public void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Async tasks then run at once on the calling thread; a test that needs to hold one back
        // overrides the executor again with a list.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A file of this size and date (in seconds) under the temporary folder. */
    public File file(String path, long size, long date) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        // setLength makes the file exactly size bytes without writing them, and the date given in
        // seconds is stored in milliseconds, so 4000 becomes 4,000,000.
        try (RandomAccessFile content = new RandomAccessFile(file, "rw")) {
            content.setLength(size);
        }
        file.setLastModified(date * 1000);
        return file;
    }

    /** A media-store row for the file: name, title, size, date and type taken from the path and the file. */
    public static long insert(File file, long duration, String resolution) {
        ContentValues row = new ContentValues();
        row.put("_display_name", file.getName());
        // The regex strips only the last extension: "movie.mp4" becomes "movie" and "a.b.mp4"
        // becomes "a.b".
        row.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        // The date is stored in seconds because VideoLoader multiplies it back by 1000; a missing
        // file reports 0 for both date and length.
        row.put("date_added", file.lastModified() / 1000);
        row.put("duration", duration);
        row.put("resolution", resolution);
        row.put("_size", file.length());
        row.put("_data", file.getPath());
        row.put("mime_type", URLConnection.guessContentTypeFromName(file.getName()));
        // The id is the last segment of the uri that insert returns.
        return Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row).getLastPathSegment());
    }

    public sparkyMainActivity start() {
        controller = Robolectric.buildActivity(sparkyMainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs everything due on the main looper within the next second, which is long enough for
        // a held touch to become a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    public p list() {
        // The fragment's root view is taken to be the list itself.
        return (p) screen().getView();
    }

    /** Picks an options-menu item: R.string.home or R.string.history. */
    public Fragment menu(int item) {
        shadowOf(activity).clickMenuItem(item);
        idle();
        return screen();
    }

    public String title() {
        return activity.getActionBar().getTitle().toString();
    }

    /** The texts of each row on screen, a row a line. */
    public List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            rows.add(texts(list().getChildAt(i)).trim());
        }
        return rows;
    }

    /**
     * Walks the view tree depth first and appends each TextView's text plus a space, so a row with
     * "Movies" and "1 video" reads "Movies 1 video " before the trim.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** A tap, or a long press, on the row at this position. */
    public void touch(int position, boolean longPress) {
        // Children exist only for the rows on screen, so the position is shifted by the first
        // visible one.
        View row = list().getChildAt(position - list().getFirstVisiblePosition());
        touchAt(row.getLeft() + 1, (row.getTop() + row.getBottom()) / 2f, longPress);
    }

    public void touchAt(float x, float y, boolean longPress) {
        long down = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling between down and up lets the pending long press fire before the up arrives.
        if (longPress) {
            idle();
        }
        list().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
