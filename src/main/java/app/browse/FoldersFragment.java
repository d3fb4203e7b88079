/*
 * Shows the folder list held by sparkyMainActivity in a RecyclerView and turns touches on it into
 * actions. A single tap opens a VideosFragment for the tapped folder. A long press starts a
 * contextual action mode, in which taps toggle rows in the adapter's checkedItems. In that mode
 * the menu either deletes the selected folders or shows a details dialog. Deleting removes the
 * rows from the list at once, then DeleteFoldersTask removes their MediaStore entries and
 * directories in the background and asks the activity to reload. A static weak reference to the
 * host activity is set when the fragment is attached and is checked before tap handling and at
 * both ends of the delete task.
 */
package app.browse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import b.k.a.e_2;
import b.k.a.r;
import b.p.c.p;

import app.media.VideoLoader;
import app.model.FolderItem;
import app.videolist.FoldersAdapter;
import logging.ErrorLogger;

import com.google.android.gms.ads.AdView;
import com.sparky.videoplayer.Activities.sparkyMainActivity;
import com.sparky.videoplayer.R;
import com.sparky.videoplayer.Utils.sparkyMyRecyclerView;
import com.sparky.videoplayer.Utils.VideoUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FoldersFragment  extends e_2 implements
        p.r,
        View.OnClickListener,
        ActionMode.Callback {

    /**
     * Static, so it is shared by every instance and by the background task; it is weak so the task
     * does not keep a finished activity alive, which is why each use checks get() for null.
     */
    public static WeakReference<sparkyMainActivity> activityRef;
    public List<FolderItem> folders = new ArrayList<>();
    public FoldersAdapter adapter;
    public sparkyMyRecyclerView recyclerView;
    public View rootView;
    /**
     * Non-null only while the contextual action mode is open; onDestroyActionMode resets it, and
     * long press, tap and toggleSelection all branch on it or use it.
     */
    public ActionMode actionMode;
    public AdView adView;
    public b.g.k.c_2 gestureDetector;
    public Context context;


    /**
     * Flips one row in checkedItems: a selected position is deleted rather than stored as false,
     * so getSelectedCount equals the number of selected rows. Example: with {2, 5} selected,
     * toggling 5 leaves {2} and the title shows a count of 1. Requires actionMode to be non-null,
     * since the title is set on it.
     */
    public final void toggleSelection(int position) {
        if (adapter.checkedItems.get(position, false)){
            adapter.checkedItems.delete(position);
        }else{
            adapter.checkedItems.put(position, true);
        }
        adapter.a.a(position,1);

        actionMode.setTitle( w().getString(R.string.selected_count ,adapter.getSelectedCount()));
    }


    @Override
    public void F() {
        // Finishing an open action mode runs onDestroyActionMode, which empties the selection.
        if (actionMode != null){
            actionMode.finish();
        }
        if (adView !=null){
            adView.b();
        }
        super.F();
    }

    @Override
    public void G() {
        super.G();
        ((sparkyMainActivity) m()).showTitle(w().getString(R.string.app_name));
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = m();
        rootView = inflater.inflate(R.layout.sparky_fragment_folders, container, false);

        // folders refers to the same list object as sparkyMainActivity.folders, not a copy.
        folders = sparkyMainActivity.folders;
        adapter = new FoldersAdapter(context, folders);

        recyclerView = rootView.findViewById(R.id.rv_folders);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.k(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.a(this);

        // The listener's long-press and single-tap callbacks get their events from a(p,
        // MotionEvent) below, which forwards every intercepted touch here.
        gestureDetector = new b.g.k.c_2(context, new FolderGestureListener());

        return  rootView;
    }

    public class FolderGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public void onLongPress(MotionEvent e) {
            // Finds the row under the press point; a press between rows gives null and is ignored,
            // as is any press while an action mode is already open.
            View view = recyclerView.a(e.getX(),e.getY());
            if (actionMode != null || view == null) {
                return;
            }
            // Start the CAB using the ActionMode.Callback defined above
            actionMode = m().startActionMode(FoldersFragment.this);
            // The mode is started before the toggle below, because toggleSelection writes the
            // selection count into actionMode's title.
            int idx= recyclerView.e(view);
            toggleSelection(idx);

            super.onLongPress(e);
        }

        // Determines the view which the user tapped on
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Taps are handled only while the activity in activityRef is alive; the child may be
            // null for a tap outside any row, which onClick rejects.
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                final View child = recyclerView.a(e.getX(), e.getY());
                onClick(child);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public void a(Context context) {
        super.a(context);
        try{
            // A host that is not a sparkyMainActivity fails the cast; the exception is logged and
            // activityRef keeps its previous value.
            activityRef = new WeakReference<>((sparkyMainActivity)m());
        }catch(Exception e){
            ErrorLogger.logError(e);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // Positions come back in ascending order, so the loops below walk them from the end.
        final List<Integer> selected = adapter.getSelectedItems();
        Dialog detailsDialog;
        Dialog detailsDialogM;
        switch (item.getItemId()) {
            case R.id.menu_delete:
                final Dialog dialog = new Dialog(m());
                dialog.setContentView( R.layout.sparky_custom_dialog_delete_folder );
                TextView message = dialog.findViewById(R.id.message);
                TextView mTitleView = dialog.findViewById( R.id.title_text);
                mTitleView.setText(w().getString(R.string.delete_folder));

                message.setText(w().getString(R.string.this_will_delete_folder));

                TextView okBtn = dialog.findViewById(R.id.btn_ok);
                TextView cancelBtn = dialog.findViewById(R.id.btn_cancel);

                dialog.show();

                //---- OnClick Events
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // remove the selected folders from the list, then delete them in the background
                        List<String> paths = new ArrayList<>();
                        // Removing from the highest position down keeps the lower positions still
                        // to be processed pointing at the same folders, and each path is read
                        // before its row is removed. Example: selected [1, 4] removes 4, then 1.
                        for (int i = selected.size()-1; i>= 0; i--){
                            int position = selected.get(i);
                            paths.add(folders.get(position).path);

                            adapter.folders.remove(position);
                            adapter.a(position);
                        }
                        // The task receives the collected paths, not positions, because the
                        // positions no longer match the list after the removals above.
                        new DeleteFoldersTask().execute(paths);

                        dialog.dismiss();
                        // Finishing the mode empties the selection through onDestroyActionMode.
                        mode.finish();
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                return true;
            case R.id.menu_details:
                // Both dialogs are built up front; only one is shown, depending on how many rows
                // are selected, and the shared OK listener dismisses both.
                detailsDialog = new Dialog(m());
                detailsDialog.setContentView( R.layout.sparky_custom_dialog_details_single_folder );

                detailsDialogM = new Dialog(m());
                detailsDialogM.setContentView( R.layout.sparky_custom_dialog_details_mutiple_folder );

                TextView okDetailsBtn;

                if (adapter.getSelectedCount() == 1){
                    detailsDialogM.dismiss();
                    detailsDialog.show();
                    TextView name = detailsDialog.findViewById( R.id.folder_name);
                    TextView path = detailsDialog.findViewById(R.id.folder_path);
                    TextView count = detailsDialog.findViewById(R.id.total_videos);
                    TextView size = detailsDialog.findViewById(R.id.size);

                    okDetailsBtn = detailsDialog.findViewById( R.id.btn_ok);

                    // With one selection this loop runs once and fills the fields from that
                    // folder.
                    for (int i = selected.size()-1; i>= 0; i--){
                        int position = selected.get(i);
                        name.setText(folders.get(position).name);
                        path.setText(folders.get(position).path);
                        count.setText(String.format(Locale.US, "%d", folders.get(position).videoCount));
                        size.setText(VideoUtils.formatSize(folders.get(position).size, false));
                    }
                }else{
                    detailsDialog.dismiss();
                    detailsDialogM.show();
                    TextView size = detailsDialogM.findViewById(R.id.video_size);
                    okDetailsBtn = detailsDialogM.findViewById( R.id.btn_ok);
                    TextView count = detailsDialogM.findViewById(R.id.total_selected); count.setText(""+adapter.getSelectedCount());
                    // Sums the byte sizes of all selected folders; for example, sizes 100 and 250
                    // give 350, which formatSize renders.
                    long all=0;
                    for (int i = selected.size()-1; i>= 0; i--){
                        int position = selected.get(i);
                        all+=folders.get(position).size;
                    }
                    size.setText(VideoUtils.formatSize(all, false));
                }
                //---- OnClick Events
                okDetailsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailsDialog.dismiss();
                        detailsDialogM.dismiss();
                    }
                });
                break;

            default:
                break;
        }
        // Reached by the details case and by unknown items, which return false; only the delete
        // case returns true.
        return false;
    }

    @Override
    public void onClick(View view) {
        // Ignores null views and views other than folder rows, such as a tap that lands outside
        // any row.
        if (view == null || view.getId() != R.id.folder_item) {
            return;
        }
        final int position = recyclerView.e(view);

        // In action mode a tap toggles the row instead of opening it, and deselecting the last row
        // closes the mode.
        if (actionMode != null) {
            toggleSelection(position);
            if(adapter.getSelectedCount() == 0){
                actionMode.finish();
            }
            return;
        }
        // The VideosFragment receives the folder's path and name under the keys folder_path and
        // folder_name.
        Bundle b = new Bundle();
        b.putString("folder_path", folders.get(position).path);
        b.putString("folder_name", folders.get(position).name);

        e_2 f = new VideosFragment();
        f.f(b);

        r ft = s.a();
        // 2 = replace
        ((b.k.a.a_2) ft).a(R.id.fragmentContainer, f, "open_folder", 2);
        ft.a(VideosFragment.class.getSimpleName());
        ft.a();

    }

    @TargetApi(21)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_cab_folders, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false leaves the menu inflated in onCreateActionMode unchanged.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resetting actionMode lets the next long press start a new mode, and the selection is
        // emptied.
        actionMode = null;
        adapter.checkedItems.clear();
        adapter.d();
    }

    @Override
    public void b(p recyclerView, MotionEvent e) {
    }

    @Override
    public boolean a(p recyclerView, MotionEvent e) {
        // Every intercepted touch goes to gestureDetector, which is how the long-press and tap
        // callbacks get their input.
        gestureDetector.a.a(e);

        return false;
    }

    @Override
    public void a(boolean disallowIntercept) {

    }

    //------------------------------------
    //------------ Delete Task -----------
    //------------------------------------
    public class DeleteFoldersTask extends AsyncTask<List<String>, Void, Void> {
        @Override
        public void onPreExecute() {
        }
        @SafeVarargs
        @Override
        public final Void doInBackground(List<String>... lists) {
            // Nothing is deleted if the activity is already gone, because the loader needs it as
            // its context.
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                //loader set up to delete content
                VideoLoader loader = new VideoLoader(activity);
                // Only the first list argument is processed.
                for (String path : lists[0]) {
                    File folder = new File(path);
                    if (folder.exists() && folder.isDirectory()) {
                        // The LIKE pattern matches every path that starts with the folder path, so
                        // subfolders and sibling folders sharing the prefix come back too; for
                        // /a/Movies it also matches /a/Movies2/x.mp4, which the parent check below
                        // skips.
                        String likePath = path + "%";
                        String data = MediaStore.Video.Media.DATA;

                        Cursor cursor = loader.context.getContentResolver().query(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Video.Media._ID, data},
                                data + " Like ?",
                                new String[]{likePath},
                                MediaStore.Video.Media.DATE_ADDED + " DESC");

                        // remove the media entries of the videos directly inside this folder
                        while (cursor.moveToNext()) {
                            File file = new File(cursor.getString(cursor.getColumnIndexOrThrow(data)));
                            // Only videos whose parent equals the folder path, ignoring case, are
                            // removed from the media store.
                            if (file.getParent().equalsIgnoreCase(path)) {
                                //delete it from content resolver
                                loader.context.getContentResolver().delete(
                                        ContentUris
                                                .withAppendedId(
                                                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                        Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)))
                                                ),
                                        null,
                                        null);
                            }
                        }
                        cursor.close();
                    }
                    // Runs for each path, including those that were not found as directories.
                    folder.delete();// File.delete()
                }
            }
            return null;
        }
        @Override
        public void onPostExecute(Void result) {
            // Skips the reload when the activity is gone or finishing.
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            ((sparkyMainActivity) activity).reload(true);
        }
    }
}
