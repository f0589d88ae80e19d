// Stand-in for the YouTube player library's YouTubePlayerView: a FrameLayout that is its own
// player; it plays nothing, but keeps the id of the video it is asked to play and shows it.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout
        implements YouTubePlayer.Provider, YouTubePlayer {

    private final TextView nowPlaying;
    private String videoId;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nowPlaying = new TextView(context);
        nowPlaying.setVisibility(GONE);
        addView(nowPlaying);
    }

    /** Makes the player (this view) and tells the listener it is ready, not restored. */
    @Override
    public void initialize(String developerKey, OnInitializedListener listener) {
        if (listener != null) {
            listener.onInitializationSuccess(this, this, false);
        }
    }

    /** Keeps the id and shows "Playing <id>". */
    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        nowPlaying.setText("Playing " + videoId);
        nowPlaying.setVisibility(VISIBLE);
    }

    /** The id of the video last asked for, or null. */
    public String getVideoId() {
        return videoId;
    }
}
