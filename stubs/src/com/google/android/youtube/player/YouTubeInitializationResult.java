// Stand-in for the YouTube player library's YouTubeInitializationResult: why a player could not be
// made. The stand-in player is always made, so none is ever handed out.
package com.google.android.youtube.player;

public class YouTubeInitializationResult {
}
