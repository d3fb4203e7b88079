/*
 * Checks the folders screen over four videos, one each in Movies, Movies/Old, Movies2 and DCIM,
 * dated so that they list in that order. The tests cover the folder rows and their counts, opening
 * a folder and going back, selection with its action mode, and the details dialog. They also cover
 * deletion, including a delete whose background work finishes after the activity is recreated.
 */
package com.sparky.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.TextView;

import app.browse.FoldersFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FoldersTest extends AppScreen {
    File movie;
    File old;
    File sibling;
    File clip;

    @Before
    public void videosInFolders() throws Exception {
        // Sizes of 1024, 2048, 512 and 3072 bytes give the totals the details test expects: DCIM
        // alone is 3.0 KiB, and DCIM with Movies is 4.0 KiB.
        movie = file("Movies/movie.mp4", 1024, 4000);
        old = file("Movies/Old/old.mp4", 2048, 3000);
        sibling = file("Movies2/sibling.mp4", 512, 2000);
        clip = file("DCIM/clip.mp4", 3072, 1000);
        for (File video : Arrays.asList(movie, old, sibling, clip)) {
            insert(video, 5000, "640x480");
        }
        start();
    }

    String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void startListsTheFoldersWithTheirVideoCounts() {
        assertEquals("Video Player", title());
        assertEquals(Arrays.asList("Movies 1 video", "Old 1 video", "Movies2 1 video", "DCIM 1 video"), rows());
    }

    @Test
    public void tapOpensTheVideosDirectlyInsideTheFolderAndBackReturns() {
        touch(0, false);
        assertEquals("Movies", title());
        // Only movie.mp4 shows, because old.mp4 lies in a subfolder; 5000 ms reads 0:05 and 1024
        // bytes reads 1.0 KiB.
        assertEquals(Arrays.asList("movie 0:05 640x480 1.0 KiB"), rows());
        activity.onBackPressed();
        idle();
        assertEquals("Video Player", title());
        assertEquals(4, rows().size());
    }

    @Test
    public void tapBetweenRowsDoesNothing() {
        // The y is midway from the first row's bottom to the second row's top, so the tap hits no
        // row and no screen is pushed.
        touchAt(1, (list().getChildAt(0).getBottom() + list().getChildAt(1).getTop()) / 2f, false);
        assertEquals("Video Player", title());
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void selectionCountsTapsAndClosesOnTheLastDeselect() {
        FoldersFragment folders = (FoldersFragment) screen();
        touch(0, true);
        assertEquals("1 selected", folders.actionMode.getTitle());
        touch(3, false);
        assertEquals("2 selected", folders.actionMode.getTitle());
        // While a selection is open, a tap toggles the row; removing the last selected row ends
        // the action mode.
        touch(3, false);
        touch(0, false);
        assertNull(folders.actionMode);
    }

    @Test
    public void detailsShowOneFolderOrTheCountAndCombinedSize() {
        FoldersFragment folders = (FoldersFragment) screen();
        touch(3, true);
        folders.actionMode.getMenu().performIdentifierAction(R.id.menu_details, 0);
        assertEquals(Arrays.asList("DCIM", clip.getParent(), "1", "3.0 KiB"), Arrays.asList(text(R.id.folder_name),
                text(R.id.folder_path), text(R.id.total_videos), text(R.id.size)));
        touch(0, false);
        folders.actionMode.getMenu().performIdentifierAction(R.id.menu_details, 0);
        assertEquals("2", text(R.id.total_selected));
        assertEquals("4.0 KiB", text(R.id.video_size));
    }

    @Test
    public void deleteRemovesTheFoldersMediaFilesAndDirectories() {
        FoldersFragment folders = (FoldersFragment) screen();
        touch(0, true);
        touch(3, false);
        folders.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        idle();
        // Deleting Movies removes only the file directly inside it, and an emptied folder such as
        // DCIM goes too; Old and Movies2, whose paths begin like Movies, are kept.
        assertFalse(movie.exists() || clip.exists() || clip.getParentFile().exists());
        assertTrue(old.exists() && sibling.exists());
        try (Cursor media = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null)) {
            assertEquals(2, media.getCount());
        }
        assertEquals(Arrays.asList("Old 1 video", "Movies2 1 video"), rows());
        // Home shows two videos, so the shared video list was reloaded as well.
        menu(R.string.home);
        assertEquals(2, rows().size());
    }

    @Test
    public void deleteEndsOnTheScreenThatARotationMade() {
        FoldersFragment folders = (FoldersFragment) screen();
        touch(3, true);
        folders.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        List<Runnable> tasks = new ArrayList<>();
        // Later background tasks are held in the list, so confirming only queues the delete.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The task runs after the recreation, and rows() reads the new activity, so the refreshed
        // list must reach the screen that exists at that point.
        activity = controller.recreate().get();
        tasks.get(0).run();
        idle();
        assertFalse(clip.exists());
        assertEquals(Arrays.asList("Movies 1 video", "Old 1 video", "Movies2 1 video"), rows());
    }
}
