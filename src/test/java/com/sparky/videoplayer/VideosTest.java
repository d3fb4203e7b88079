/*
 * Checks the all-videos and history screens over two videos in Movies, with older.mp4 dated before
 * newer.mp4. The tests cover list order and row text, the history that playing writes, and the
 * player's step to the next video. They also cover selection and its Play item, the details dialog
 * and the storage permission check. Last come what a delete removes, a delete that finishes after
 * the list is left, and row thumbnails.
 */
package com.sparky.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.ImageView;

import app.browse.VideosFragment;
import app.model.VideoItem;
import app.videolist.VideoListAdapter;
import com.sparky.videoplayer.Utils.VideoUtils;

import com.sparky.videoplayer.Activities.sparkyVideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideosTest extends AppScreen {
    File older;
    File newer;

    @Before
    public void twoVideos() throws Exception {
        older = file("Movies/older.mp4", 1500, 1000);
        newer = file("Movies/newer.mp4", 2500, 2000);
        // 61000 ms and 1500 bytes read "1:01" and "1.5 KiB"; 3600000 ms and 2500 bytes read
        // "1:00:00" and "2.4 KiB".
        insert(older, 61000, "640x480");
        insert(newer, 3600000, "1920x1080");
        start();
    }

    List<String> history() {
        List<String> paths = new ArrayList<>();
        List<VideoItem> videos = VideoUtils.loadHistory(activity);
        // Before any play nothing is stored and loadHistory gives null, which becomes an empty
        // list here.
        for (int i = 0; videos != null && i < videos.size(); i++) {
            paths.add(videos.get(i).path);
        }
        return paths;
    }

    /** Taps the row on Home and runs the player that it starts. */
    sparkyVideoPlayerActivity play(int position) {
        // Positions refer to Home rows, newest first; a Home screen that is already shown is
        // reused rather than pushed again.
        if (!"Home".equals(title())) {
            menu(R.string.home);
        }
        touch(position, false);
        // The tap only starts an intent; building the player from that intent runs its onCreate,
        // which plays the video and writes the history.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(sparkyVideoPlayerActivity.class, started).setup().get();
    }

    @Test
    public void homeListsAllVideosNewestFirst() {
        menu(R.string.home);
        assertEquals("Home", title());
        assertEquals(Arrays.asList("newer 1:00:00 1920x1080 2.4 KiB", "older 1:01 640x480 1.5 KiB"), rows());
    }

    @Test
    public void historyListsThePlayedVideosNewestFirst() {
        menu(R.string.history);
        assertEquals("History", title());
        assertEquals(0, rows().size());
        play(0);
        // Playing newer and then older puts older first, since the last video played leads.
        play(1);
        menu(R.string.history);
        assertEquals(Arrays.asList("older 1:01 640x480 1.5 KiB", "newer 1:00:00 1920x1080 2.4 KiB"), rows());
    }

    @Test
    public void playStartsThePlayerOnTheTappedVideoThenTheNext() {
        sparkyVideoPlayerActivity player = play(1);
        assertEquals(older.getPath(), shadowOf(player.videoView).getVideoPath());
        assertEquals(Arrays.asList(older.getPath()), history());
        player = play(0);
        assertEquals(newer.getPath(), shadowOf(player.videoView).getVideoPath());
        // Completion at index 0 moves to index 1, which is older, and that puts older back at the
        // head of the history.
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(older.getPath(), shadowOf(player.videoView).getVideoPath());
        assertEquals(Arrays.asList(older.getPath(), newer.getPath()), history());
    }

    @Test
    public void selectionCountsTapsAndShowsPlayForOneOnly() {
        VideosFragment videos = (VideosFragment) menu(R.string.home);
        touch(0, true);
        Menu items = videos.actionMode.getMenu();
        assertEquals("1 selected", videos.actionMode.getTitle());
        assertTrue(items.findItem(R.id.menu_play).isVisible());
        touch(1, false);
        assertEquals("2 selected", videos.actionMode.getTitle());
        // Play is hidden while two rows are selected and shows again once only one is left.
        assertFalse(items.findItem(R.id.menu_play).isVisible());
        touch(1, false);
        assertTrue(items.findItem(R.id.menu_play).isVisible());
        touch(0, false);
        assertNull(videos.actionMode);
    }

    @Test
    public void detailsShowOneVideoOrTheCountAndTotalSize() {
        VideosFragment videos = (VideosFragment) menu(R.string.home);
        touch(1, true);
        videos.actionMode.getMenu().performIdentifierAction(R.id.menu_details, 0);
        String details = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(details, details.contains("Path : " + older.getPath()) && details.contains("Duration : 1:01"));
        touch(0, false);
        videos.actionMode.getMenu().performIdentifierAction(R.id.menu_details, 0);
        // The two sizes add up to 4000 bytes, which is 3.9 KiB at base 1024.
        assertEquals("Selected Videos : 2\nTotal novaSize : 3.9 KiB",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void deleteWithoutPermissionAsksAndDeletesNothing() {
        VideosFragment videos = (VideosFragment) menu(R.string.home);
        touch(0, true);
        videos.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // The delete first asks for WRITE_EXTERNAL_STORAGE, which the test checks through the last
        // permission request the activity made.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // No confirm dialog opens and nothing changes until the permission is granted.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, rows().size());
        assertTrue(newer.exists());
    }

    @Test
    public void deleteRemovesTheRowsHistoryMediaAndFiles() {
        play(0);
        // After the two plays the history is [older, newer] and the screen is Home, where row 1 is
        // older.
        play(1);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideosFragment videos = (VideosFragment) screen();
        touch(1, true);
        videos.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // Confirming runs the delete task at once, because the executor still runs tasks inline.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The delete takes older out of the history, off the disk and out of the media store, and
        // then out of the list.
        assertEquals(Arrays.asList(newer.getPath()), history());
        assertFalse(older.exists());
        try (Cursor media = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            assertEquals(1, media.getCount());
        }
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).startsWith("newer"));
        activity.onBackPressed();
        idle();
        // Back on the folders screen, Movies counts one video, so the folder list was reloaded
        // too.
        assertEquals(Arrays.asList("Movies 1 video"), rows());
    }

    @Test
    public void deleteFinishesAfterTheListIsLeft() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideosFragment videos = (VideosFragment) menu(R.string.home);
        touch(1, true);
        videos.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Back leaves Home before the queued delete runs, so the refresh must land on the folders
        // screen.
        activity.onBackPressed();
        tasks.get(0).run();
        idle();
        assertFalse(older.exists());
        assertEquals(Arrays.asList("Movies 1 video"), rows());
    }

    @Test
    public void rowsLoadThumbnailsOverTheDefaultAndARecycledRowCancelsItsLoad() {
        // Without their files the loads fail, so that the placeholder stays on view.
        older.delete();
        newer.delete();
        VideosFragment videos = (VideosFragment) menu(R.string.home);
        for (int i = 0; i < 2; i++) {
            ImageView thumb = list().getChildAt(i).findViewById(R.id.iv_video_thumb);
            assertEquals(R.drawable.default_video, shadowOf(thumb.getDrawable()).getCreatedFromResId());
        }
        // The row view's tag holds its VideoViewHolder, whose loadTask is the row's current
        // thumbnail load.
        VideoListAdapter.VideoViewHolder row = (VideoListAdapter.VideoViewHolder) list().getChildAt(0).getTag();
        VideoListAdapter.ThumbnailLoadTask load = row.loadTask;
        videos.adapter.d();
        idle();
        // After videos.adapter.d() and an idle, the test expects the row's earlier load to be
        // cancelled and a different task to take its place.
        assertTrue(load.isCancelled());
        assertNotEquals(load, row.loadTask);
    }
}
