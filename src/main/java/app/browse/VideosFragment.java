/*
 * Shows a list of videos, lets the user play one, and lets the user select several to see details
 * or delete them. At view creation the arguments pick one of three sources for the list: the list
 * held by sparkyMainActivity, a MediaStore query for one folder, or the stored history. Touches on
 * the list go to a gesture listener. A long press there starts an ActionMode, and a confirmed tap
 * either toggles a row's selection or opens the player. Deleting removes rows from the adapter and
 * from the history at once. A background task then deletes the MediaStore rows and asks the
 * activity to reload.
 */
package app.browse;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import b.a.k.k;
import b.p.c.p;

import app.videolist.VideoListAdapter;

import app.media.VideoLoader;
import app.model.VideoItem;
import logging.ErrorLogger;

import com.sparky.videoplayer.R;
import com.sparky.videoplayer.Activities.sparkyMainActivity;
import com.sparky.videoplayer.Activities.sparkyVideoPlayerActivity;
import com.sparky.videoplayer.Utils.sparkyMyRecyclerView;
import com.sparky.videoplayer.Utils.VideoUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The fragment is its own list touch listener, click handler and ActionMode callback. Selection
 * state lives in adapter.checkedItems, and whether selection is active is shown by actionMode
 * being non-null.
 */
public class VideosFragment extends b.k.a.e_2
        implements p.r, View.OnClickListener, ActionMode.Callback {

    /**
     * This field is static, so every instance shares it and the latest a(Context) call replaces
     * it. DeleteVideosTask reaches the activity only through it and stops if the reference has
     * been cleared.
     */
    public static WeakReference<sparkyMainActivity> activityRef;
    public Context context;
    public List<VideoItem> videos = new ArrayList<>();
    public VideoListAdapter adapter;
    /**
     * Set when a long press opens the selection mode and reset to null in onDestroyActionMode.
     * onClick uses it to choose between selecting a row and playing it.
     */
    public ActionMode actionMode;
    public sparkyMyRecyclerView recyclerView;
    public Bundle arguments;
    public View rootView;
    /**
     * Receives every touch passed to a(p, MotionEvent) and reports long presses and confirmed taps
     * to GestureListener.
     */
    public b.g.k.c_2 gestureDetector;

    @Override
    public void E() {
        super.E();
    }

    @Override
    public void F() {
        // Finishing the mode runs onDestroyActionMode, so the checked rows are cleared before the
        // superclass call.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.F();
    }

    @Override
    public void G() {
        super.G();
        // Picks the title from the arguments. With none it uses the home string, with no history
        // key it uses folder_name, and otherwise it uses the history string.
        if (arguments == null) {
            ((sparkyMainActivity) m()).showTitle(w().getString(R.string.home));
        } else {
            if (arguments.getString("history") == null) {
                ((sparkyMainActivity) m())
                        .showTitle(arguments.getString("folder_name"));
            } else {
                ((sparkyMainActivity) m())
                        .showTitle(context.getResources().getString(R.string.history));
            }
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        context = m();

        rootView = inflater.inflate(R.layout.sparky_fragment_videos, container, false);

        // Stored in a field so that G() reads the same arguments when it chooses the title.
        arguments = h;

        // Without arguments the list is shared with sparkyMainActivity.videos. A folder_path argument
        // loads that folder, and a history argument loads the stored list.
        if (arguments == null) {
            // Assigns the activity's own list object, so the fragment and sparkyMainActivity hold
            // the same reference.
            videos = sparkyMainActivity.videos;
        } else if (arguments.getString("history") == null) {
            VideoLoader videoLoader = new VideoLoader(m());
            String folderPath = arguments.getString("folder_path");
            List<VideoItem> folderVideos = new ArrayList<>();
            // The trailing % makes LIKE match every path starting with the folder path. For
            // /sdcard/Movies this also matches /sdcard/Movies/Old/b.mp4 and /sdcard/MoviesX/c.mp4.
            String[] selectionArgs = {folderPath + "%"};
            Cursor cursor = videoLoader.context.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoLoader.projection,
                            "_data Like ?", selectionArgs, "date_added DESC");
            // Only files directly inside the folder, not in its subfolders
            while (cursor.moveToNext()) {
                // Keeps a row only when the file's parent equals the folder path, ignoring case.
                // For /sdcard/Movies, the file /sdcard/Movies/a.mp4 is kept, while
                // /sdcard/Movies/Old/b.mp4 and /sdcard/MoviesX/c.mp4 are dropped.
                if (new File(cursor.getString(cursor.getColumnIndexOrThrow("_data"))).getParent()
                        .equalsIgnoreCase(folderPath)) {
                    VideoItem video = new VideoItem();
                    video.id = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                    video.displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                    video.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    // MediaStore stores date_added in seconds, and multiplying by 1000 gives
                    // milliseconds, so 1500 becomes 1500000 before formatting.
                    video.dateText = VideoUtils.formatDate(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("date_added"))) * 1000L);
                    video.duration = VideoUtils.formatDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                    video.resolution = cursor.getString(cursor.getColumnIndexOrThrow("resolution"));
                    // The raw byte count is kept next to the formatted text because the
                    // multi-select details dialog adds these numbers together.
                    video.size = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_size")));
                    video.sizeText = VideoUtils.formatSize(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_size"))), false);
                    video.path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    video.mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
                    folderVideos.add(video);
                }
            }
            // Closed only after the loop; query results come back newest first because of the
            // date_added DESC order.
            cursor.close();
            videos = folderVideos;
        } else {
            List<VideoItem> history = VideoUtils.loadHistory(context);
            // When no history is stored, videos stays the empty list created with the field, and
            // the adapter shows nothing.
            if (history != null) {
                videos = history;
            }
        }
        adapter = new VideoListAdapter(context, videos);
        recyclerView = rootView.findViewById(R.id.rv_videos);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.k(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.a(this);
        // Built after the list is set up, so the first touch passed to a(p, MotionEvent) already
        // has a detector to feed.
        gestureDetector = new b.g.k.c_2(context, new GestureListener());

        return rootView;
    }

    /**
     * Flips one row between checked and unchecked, refreshes only that row, and sets the mode
     * title from adapter.getSelectedCount(). actionMode must already be set, which is why
     * onLongPress opens the mode before calling this. For example, checked rows {2, 5} and a
     * toggle at 5 leave {2}.
     */
    public final void toggleSelection(int position) {
        if (adapter.checkedItems.get(position, false)) {
            adapter.checkedItems.delete(position);
        } else {
            adapter.checkedItems.put(position, true);
        }
        adapter.a.a(position, 1);
        actionMode.setTitle(w().getString(R.string.selected_count,
                adapter.getSelectedCount()));
    }

    public final void playVideo(int position) {
        // Starts the player only when t is non-null, l is true and the position is not negative. A
        // row whose path is null is silently skipped.
        if ((t != null && l) && position >= 0) {
            Intent intent = new Intent(m(), sparkyVideoPlayerActivity.class);
            if (videos.get(position).path != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", position);
                // The whole list travels with the start index inside the video_info bundle, not
                // just the chosen video.
                bundle.putSerializable("video_list", (Serializable) videos);
                intent.putExtra("video_info", bundle);
                a(intent);
            }
        }
    }

    public static WeakReference getActivityRef() {
        return activityRef;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // The cast fails when the host is not a sparkyMainActivity. The error is then logged and
        // activityRef keeps its previous value.
        try {
            activityRef = new WeakReference<>((sparkyMainActivity) m());
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    @Override
    public void a(boolean disallowIntercept) {
    }

    @Override
    public void b(p recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public boolean a(p recyclerView, MotionEvent motionEvent) {
        // Each touch goes to the gesture detector, and the method returns false whatever the
        // detector makes of it.
        gestureDetector.a.a(motionEvent);
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.video_item:
                    final int position = recyclerView.e(v);
                    // During selection a tap toggles the row. invalidate reruns
                    // onPrepareActionMode so the menu follows the new count, and an empty
                    // selection closes the mode.
                    if (actionMode != null) {
                        toggleSelection(position);
                        actionMode.invalidate();
                        if (adapter.getSelectedCount() == 0) {
                            actionMode.finish();
                        }
                    } else {
                        playVideo(position);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Read once, and captured by the dialog listeners below, so a later delete uses the
        // positions checked when the menu item was chosen.
        final List<Integer> selected = adapter.getSelectedItems();
        switch (item.getItemId()) {
            case R.id.menu_play:
                // Plays the first entry in the selected positions.
                playVideo(selected.get(0));
                return true;
            case R.id.menu_details:
                k.a_2 detailsBuilder;
                Dialog detailsDialog;
                // One selected video gets a full property listing. Several get only their count
                // and combined size.
                if (adapter.getSelectedCount() == 1) {
                    detailsBuilder = new k.a_2(m());
                    detailsBuilder.a.f = "novaVideo Details";
                    VideoItem video = videos.get(selected.get(0));
                    String details = "Title : " + video.title + "\n\n" +
                            "Name : " + video.getName() + "\n\n" +
                            "Path : " + video.path + "\n\n" +
                            "Created Date : " + video.getDate() + "\n\n" +
                            "novaVideo Type : " + video.getType() + "\n\n" +
                            "Resolution : " + video.resolution + "\n\n" +
                            "Duration : " + video.duration + "\n\n" +
                            "novaSize : " + video.sizeText;
                    detailsBuilder.a.h = details;
                    detailsBuilder.a.i = "Ok";
                    detailsBuilder.a.k = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    };
                    detailsDialog = detailsBuilder.a();
                } else {
                    long size = 0;
                    // Sums the raw byte counts. For example, selected videos of 1000 and 2500
                    // bytes give 3500, which is then formatted once.
                    for (int i = selected.size() - 1; i >= 0; i--) {
                        final int position = selected.get(i);
                        size = size + videos.get(position).size;
                    }
                    detailsBuilder = new k.a_2(m());
                    detailsBuilder.a.f = "novaVideo Details";
                    String details = "Selected Videos : " + adapter.getSelectedCount() + "\nTotal novaSize : " + VideoUtils.formatSize(size, false);
                    detailsBuilder.a.h = details;
                    detailsBuilder.a.i = "Ok";
                    detailsBuilder.a.k = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    };
                    detailsDialog = detailsBuilder.a();
                }
                detailsDialog.show();
                break;
            case R.id.menu_delete:
                int permissionCheck = b.g.e.a_2.a(m(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Without write permission, the permission is requested with request code 1 and
                // the method returns at once. The confirmation dialog appears only when delete is
                // chosen again after the permission is granted.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    b.g.d.a_2.a(m(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                    permissionCheck = b.g.e.a_2.a(m(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        Log.e("MYTAG", "Permission Granted");
                    }
                    return true;
                }

                final k.a_2 dialogBuilder = new k.a_2(m());
                dialogBuilder.a.f = w().getString(R.string.delete_video);
                dialogBuilder.a.h = w().getString(R.string.this_will_delete_video);
                dialogBuilder.a.k = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Collects MediaStore ids while rows are removed, so the background task
                        // deletes exactly those ids.
                        List<Long> ids = new ArrayList<>();

                        // Walks the selected positions from last to first. If they are in
                        // ascending order, removing higher positions first keeps the lower ones
                        // pointing at the same videos.
                        for (int i1 = selected.size() - 1; i1 >= 0; i1--) {
                            try {
                                final int position = selected.get(i1);
                                // The id is read before removal, so a position that is out of
                                // range adds nothing to ids.
                                ids.add(videos.get(position).id);
                                // Removes the row from the adapter's list and notifies the adapter
                                // for that single position.
                                VideoItem deleted = adapter.items.remove(position);
                                adapter.a.b(position, 1);
                                List<VideoItem> history = VideoUtils.loadHistory(context);
                                JSONArray newArray = new JSONArray();
                                // The stored list is rewritten without the deleted video's own
                                // entry, found by its id.
                                if (history != null) {
                                    for (VideoItem video : history) {
                                        // Rewrites the stored history without the entry whose id
                                        // matches the removed video, keeping every other entry in
                                        // its order.
                                        if (video.id != deleted.id) newArray.put(video.toJson());
                                    }
                                    VideoUtils.saveHistory(context, newArray);
                                }
                            } catch (IndexOutOfBoundsException e) {
                                // A bad position is only logged, and the loop goes on to the
                                // remaining positions.
                                ErrorLogger.logError("sparkyVideosFragment", "Delete Dialog Builder On click", e);
                            }
                        }
                        // The task runs after every position is processed, so the MediaStore rows
                        // are deleted off the main thread.
                        new DeleteVideosTask().execute(ids);
                        dialogInterface.dismiss();
                    }
                };
                dialogBuilder.a.i = "Delete";
                dialogBuilder.a.n = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                };
                dialogBuilder.a.l = "Cancel";
                dialogBuilder.a().show();

                return true;
            default:
                break;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_cab_videos, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The first menu item shows only for a single selection. With zero selected its visibility
        // is left as it was.
        if (adapter.getSelectedCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (adapter.getSelectedCount() > 1) {
            menu.getItem(0).setVisible(false);
        }

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        // Clearing the checks and resetting actionMode makes later taps play videos instead of
        // toggling rows.
        adapter.checkedItems.clear();
        adapter.d();
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press on empty space, or while a mode is already open, does nothing.
            View child = recyclerView.a(e.getX(), e.getY());
            if (actionMode == null && child != null) {
                // Passing this fragment as the callback routes the mode's menu events to
                // onActionItemClicked.
                actionMode = m().startActionMode(VideosFragment.this);
                toggleSelection(recyclerView.e(child));
                super.onLongPress(e);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap on empty space gives onClick a null view, which it ignores.
            onClick(recyclerView.a(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Deletes the collected MediaStore ids in the background, then reloads the activity found
     * through activityRef.
     */
    public class DeleteVideosTask extends AsyncTask<List<Long>, Integer, Void> {
        @SafeVarargs
        @Override
        public final Void doInBackground(List<Long>... lists) {
            Activity activity = (Activity) getActivityRef().get();
            // Stops early if the activity is gone or finishing, so nothing is deleted.
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            VideoLoader videoLoader = new VideoLoader(activity);
            // Only the first list passed to execute is used. Each id is appended to the external
            // video content URI and deleted.
            for (Long id : lists[0]) {
                videoLoader.context.getContentResolver()
                        .delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                id), null, null);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            Activity activity = (Activity) getActivityRef().get();
            // The activity is reloaded with true only if it still exists and is not finishing when
            // deletion ends.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ((sparkyMainActivity) activity).reload(true);
        }

        @Override
        public void onPreExecute() {
        }
    }
}
