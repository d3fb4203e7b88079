/*
 * Builds the shared video and folder lists from the media store, hosts one fragment at a time in
 * fragmentContainer, and handles the options menu and Back. onCreate fills the lists in place
 * before the first fragment is added, so that fragment sees full lists; reload(true) also rebuilds
 * whatever screen is shown. Home and History both open a VideosFragment on the back stack.
 */
package com.sparky.videoplayer.Activities;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.browse.FoldersFragment;
import app.browse.RateDialogFragment;
import app.browse.VideosFragment;
import app.media.VideoLoader;
import app.model.FolderItem;
import app.model.VideoItem;

import com.sparky.videoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The program's start: loads the videos and their folders, and shows the folders screen.
 */
public class sparkyMainActivity extends Activity {
    /** The folders and all videos, which the fragments share as these same list objects. */
    public static List<FolderItem> folders = new ArrayList<>();
    public static List<VideoItem> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sparky_activity_main);
        reload(false);
        // After a recreation the fragment manager restores the earlier fragment, so adding one
        // again would stack a second screen.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.fragmentContainer, new FoldersFragment()).commit();
        }
    }

    /** Sets the title in the action bar. */
    public void showTitle(String title) {
        getActionBar().setTitle(title);
    }

    /** Reloads the videos and folders in place and, when refresh is true, the screen that shows them. */
    public void reload(boolean refresh) {
        videos.clear();
        videos.addAll(new VideoLoader(this).loadAll());
        // A LinkedHashMap keeps the folders in the order they are first met; since videos come
        // newest first, the folder of the newest video leads. Videos dated 4000, 3000, 2000 and
        // 1000 in Movies, Movies/Old, Movies2 and DCIM give the folders in that same order.
        Map<String, FolderItem> byPath = new LinkedHashMap<>();
        for (VideoItem video : videos) {
            File folder = new File(video.path).getParentFile();
            FolderItem item = byPath.get(folder.getPath());
            if (item == null) {
                item = new FolderItem();
                item.name = folder.getName();
                item.path = folder.getPath();
                byPath.put(item.path, item);
            }
            // Only direct children count: Movies/Old/old.mp4 adds to Old, not to Movies.
            item.videoCount++;
            item.size += video.size;
        }
        folders.clear();
        folders.addAll(byPath.values());
        Fragment shown = getFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (refresh && shown != null) {
            // Two transactions, as one that detaches and attaches keeps the old view.
            getFragmentManager().beginTransaction().detach(shown).commitNow();
            getFragmentManager().beginTransaction().attach(shown).commitNow();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The string resource ids also serve as the item ids, which onOptionsItemSelected compares
        // against.
        menu.add(0, R.string.home, 0, R.string.home);
        menu.add(0, R.string.history, 0, R.string.history);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        VideosFragment fragment = new VideosFragment();
        // Any item but History opens the full list; History adds the "history" argument.
        if (item.getItemId() == R.string.history) {
            Bundle arguments = new Bundle();
            arguments.putString("history", "history");
            fragment.f(arguments);
        }
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment)
                .addToBackStack(null).commit();
        return true;
    }

    /** Back returns through the back stack; leaving the first screen asks for a rating. */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            new RateDialogFragment().show(getFragmentManager(), "rate");
        }
    }
}
