/*
 * Binds a list of VideoItem rows to views, showing title, duration, resolution and size text, and
 * highlights rows whose position is set in checkedItems. Each bind turns the video file into a
 * content URI, then starts a ThumbnailLoadTask that converts it back to a file path off the main
 * thread and loads the image into the row's ImageView with default_video as placeholder. The
 * holder keeps its latest task, so a rebind cancels the earlier one. getSelectedCount and
 * getSelectedItems report checkedItems to callers that change it directly.
 */
package app.videolist;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.p.c.p;

import app.media.FileUriHelper;
import app.model.VideoItem;
import logging.ErrorLogger;
import c.e.a.u;
import c.e.a.y;

import com.sparky.videoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends p.f_2 {

    public List<VideoItem> items;
    public Context  context;
    /**
     * Maps row positions to a checked flag; callers edit it directly, and this adapter reads it
     * when binding to choose the row background.
     */
    public SparseBooleanArray checkedItems = new SparseBooleanArray();


    public class ThumbnailLoadTask extends AsyncTask<ThumbnailRequest, Void, ThumbnailRequest> {

        @Override
        public void onPreExecute() {}

        @Override
        public ThumbnailRequest doInBackground(ThumbnailRequest... requests) {
            // Only the first request is used; the same object is filled with its file path and
            // passed on to onPostExecute.
            ThumbnailRequest request = requests[0];
            request.path = FileUriHelper.toFilePath(context,request.uri);
            return request;
        }

        @Override
        public void onPostExecute(ThumbnailRequest result) {
            // A cancelled task has been replaced by a newer bind of the same holder and must not
            // write into an ImageView that may now show another video.
            if (!isCancelled()) {
                Uri uri = null;
                // If the path is null, new File throws, the exception is printed and the load goes
                // ahead with a null uri.
                try{
                    uri = Uri.fromFile(new File(result.path));
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Load the thumbnail with the default image as placeholder.
                y creator = u.a().a(uri);
                if (!creator.e) {
                    throw new IllegalStateException("Already explicitly declared as no placeholder.");
                }
                if (creator.j != null) {
                    throw new IllegalStateException("Placeholder image already set.");
                }
                creator.f = R.drawable.default_video;
                creator.a(result.target);
            }
        }

    }

    /**
     * Carries the content uri in, the resolved file path out, and the view that receives the
     * image.
     */
    public class ThumbnailRequest {
        public Uri uri;
        public String path;
        public ImageView target;
    }

    public static class VideoViewHolder extends p.c0{

        public TextView    titleView,
                            durationView,
                            resolutionView,
                            sizeView;
        public ImageView   thumbView;
        public RelativeLayout itemLayout;
        /**
         * The task started by the most recent bind of this holder, kept so the next bind can
         * cancel it.
         */
        public ThumbnailLoadTask loadTask;



        public VideoViewHolder(View view) {
            super(view);

            itemLayout = view.findViewById(R.id.video_item_layout);
            titleView = view.findViewById(R.id.tv_title);
            durationView = view.findViewById(R.id.tv_duration);
            resolutionView = view.findViewById(R.id.tv_resolution);
            thumbView = view.findViewById(R.id.iv_video_thumb);
            sizeView = view.findViewById(R.id.tv_size);
        }
    }

    public VideoListAdapter(Context context, List<VideoItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public p.c0 b(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(
                LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.sparky_video_list_item, viewGroup, false));
    }

    @Override
    public void b(p.c0 holder, final int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        try{
            // Any failure while binding, such as an out-of-range position or a bad path, is logged
            // and leaves the row partly filled.
            VideoItem video = items.get(position);
            videoViewHolder.titleView.setText(video.title);
            videoViewHolder.durationView.setText(video.duration);
            videoViewHolder.resolutionView.setText(video.resolution);
            videoViewHolder.sizeView.setText(video.sizeText);

            // The file is turned into a content URI here and back into a file path in the task;
            // only the second step runs in the background.
            Uri uri = FileUriHelper.toContentUri(context, new File(video.path));
            ThumbnailRequest request = new ThumbnailRequest();
            request.uri = uri;
            request.target = videoViewHolder.thumbView;

            // Cancel the thumbnail loading-task if it's already running.
            if (videoViewHolder.loadTask == null) {
                videoViewHolder.loadTask = new ThumbnailLoadTask();
            } else {
                videoViewHolder.loadTask.cancel(true);
                videoViewHolder.loadTask = new ThumbnailLoadTask();
            }
            videoViewHolder.loadTask.execute(request);

            //highlight item?
            if ( checkedItems.get(position, false)){
                videoViewHolder.itemLayout.setBackgroundResource(R.drawable.selected_item);
            }else{
                videoViewHolder.itemLayout.setBackgroundResource(R.color.colorTransparent);
            }

        }catch(Exception e){
            ErrorLogger.logError("sparkyVideosListAdapter","onBindViewHolder",e);
        }
    }

    @Override
    public void a(p.c0 holder) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        super.a(videoViewHolder);
        // Cancel the image-load using Picasso.
        // To cancel a load, you must pass in the same ImageView you used to start it.
        u.a().a(videoViewHolder.thumbView);
        u.a().a(R.drawable.default_video).a(videoViewHolder.thumbView);

    }

    @Override
    public int a() {
        return items.size();
    }

    /**
     * Counts the entries in checkedItems, which equals the number of selected rows as long as
     * callers delete deselected rows instead of storing false.
     */
    public int getSelectedCount(){
        return checkedItems.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so positions come back ascending; for checked {7,
     * 2} the list is [2, 7].
     */
    public List<Integer> getSelectedItems(){
        // return positions of all checked items
        List<Integer> items = new ArrayList<>(checkedItems.size());
        for (int i = 0; i < checkedItems.size(); i++) {
            items.add(checkedItems.keyAt(i));
        }
        return items;
    }
}
