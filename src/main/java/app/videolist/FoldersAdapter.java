/*
 * Shows one row per FolderItem with its name and a pluralised video count, and gives the rows
 * whose positions are in checkedItems the selected background. The list is held by reference, so a
 * change to it shows once the rows are bound again. getSelectedCount and getSelectedItems report
 * the selection back to whoever owns the adapter.
 */
package app.videolist;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.p.c.p;

import app.model.FolderItem;

import com.sparky.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds FolderItem rows and keeps the selection state that the row highlight reads.
 * checkedItems is keyed by adapter position and holds only selected positions.
 */
public class FoldersAdapter extends p.f_2 {

    public List<FolderItem> folders;
    public Context context;
    public SparseBooleanArray checkedItems = new SparseBooleanArray();

    public static class FolderViewHolder extends p.c0 {
        public TextView nameView, countView;

        public FolderViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_folder_name);
            countView = view.findViewById(R.id.tv_video_count);
        }
    }

    public FoldersAdapter(Context context, List<FolderItem> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public p.c0 b(ViewGroup viewGroup, int i) {
        return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sparky_folder_list_item, viewGroup, false));
    }

    @Override
    public void b(p.c0 holder, int position) {
        FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
        FolderItem folder = folders.get(position);
        folderViewHolder.nameView.setText(folder.name);
        // The count serves as both the plural quantity and the format argument, so 1 gives a text
        // such as "1 video".
        folderViewHolder.countView.setText(context.getResources()
                .getQuantityString(R.plurals.video_count, folder.videoCount, folder.videoCount));
        // A position absent from checkedItems reads as false and gets the transparent background,
        // so a reused row loses an old highlight.
        folderViewHolder.itemView.setBackgroundResource(
                checkedItems.get(position, false) ? R.drawable.selected_item : R.color.colorTransparent);
    }

    @Override
    public int a() {
        return folders.size();
    }

    public int getSelectedCount() {
        return checkedItems.size();
    }

    /** The selected positions, in ascending order. */
    public List<Integer> getSelectedItems() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < checkedItems.size(); i++) {
            // SparseBooleanArray keeps its keys sorted, which is why the list comes out in
            // ascending order.
            positions.add(checkedItems.keyAt(i));
        }
        return positions;
    }
}
