package com.jalrivo.free_materialscience.activity;

/**
 * Plays a video of the video lecture list, with its heading, sub heading and description; it is
 * TopicDetailVideo's screen under the name that YoutubeVideoListActivity starts.
 */
public class YoutubePlayerViewActivity extends TopicDetailVideo {
}
