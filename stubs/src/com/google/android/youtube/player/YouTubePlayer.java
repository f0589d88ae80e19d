// Stand-in for the YouTube player library's YouTubePlayer and the interfaces nested in it; the
// playback and state listeners get no callbacks here.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Plays the video with the id. */
    void loadVideo(String videoId);

    /** Makes a player and tells the listener whether it could. */
    interface Provider {

        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
    }

    interface PlayerStateChangeListener {
    }

    interface OnFullscreenListener {

        void onFullscreen(boolean fullscreen);
    }
}
