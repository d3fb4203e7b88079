/*
 * Reads a video list and a start index from the Intent's "video_info" bundle and plays that video
 * as the whole content view. When a video completes it moves to the next one, until the list ends.
 * Each play rewrites the stored history with the current video first.
 */
package com.sparky.videoplayer.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import app.model.VideoItem;
import com.sparky.videoplayer.Utils.VideoUtils;

import org.json.JSONArray;

import java.util.List;

/**
 * Plays a video of the list that it is sent, then the ones after it, and records each in the history.
 */
public class sparkyVideoPlayerActivity extends Activity {
    public VideoView videoView;
    public List<VideoItem> videos;
    public int index;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle info = getIntent().getBundleExtra("video_info");
        videos = (List<VideoItem>) info.getSerializable("video_list");
        videoView = new VideoView(this);
        setContentView(videoView);
        // The listener is set before the first play, so the completion of any video advances; at
        // the last index playback stops.
        videoView.setOnCompletionListener(player -> {
            if (index + 1 < videos.size()) {
                play(index + 1);
            }
        });
        play(info.getInt("video_index"));
    }

    /** Plays the video at this index and puts it at the head of the history. */
    public void play(int index) {
        this.index = index;
        VideoItem video = videos.get(index);
        videoView.setVideoPath(video.path);
        videoView.start();
        // Old entries with the same path are dropped, so each path appears once: a history of [A,
        // B] becomes [B, A] when B is played.
        JSONArray history = new JSONArray().put(video.toJson());
        List<VideoItem> played = VideoUtils.loadHistory(this);
        if (played != null) {
            for (VideoItem old : played) {
                if (!video.path.equals(old.path)) {
                    history.put(old.toJson());
                }
            }
        }
        VideoUtils.saveHistory(this, history);
    }
}
