// Stand-in for the YouTube player library's YouTubePlayer (obfuscated name d) and the listener
// interfaces nested in it: c = OnInitializedListener, b = fullscreen listener, e and d_2 = the
// playback and state listeners (no callbacks here).
package com.google.android.youtube.player;

public interface d {

    /** Plays the video with the id. */
    void loadVideo(String videoId);

    /** Told whether the player could be made. */
    interface c {

        /** The player is ready. */
        void a(d player, boolean wasRestored);

        /** The player could not be made. */
        void a(com.google.android.youtube.player.c result);
    }

    interface e {
    }

    interface d_2 {
    }

    /** Told when the player enters or leaves fullscreen. */
    interface b {

        void a(boolean fullscreen);
    }
}
