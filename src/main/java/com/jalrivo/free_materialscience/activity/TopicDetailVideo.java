/*
 * Shows one video lecture. The title and the three texts come from intent extras, and a
 * YouTubePlayerView is initialised with this activity as its listener. The video id is read in
 * onCreate but only used later, when the player reports a successful start; a failure just shows a
 * toast. The analytics screen name comes from the runtime class's simple name, so a subclass
 * reports under its own name.
 */
package com.jalrivo.free_materialscience.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the YouTube video named by the "youtube_video_id" extra under its heading. The extras
 * "youtube_video_lecture_subHeadeing" and "youtube_video_lecture_desc" are shown when given, and
 * "topic_name" titles the screen.
 */
public class TopicDetailVideo extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Set in onCreate before initialize and read in onInitializationSuccess.
     */
    String videoId;
    TextView headingView, subHeadingView, descriptionView;
    YouTubePlayerView playerView;
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        Intent intent = getIntent();
        videoId = intent.getStringExtra("youtube_video_id");
        String topicName = intent.getStringExtra("topic_name");
        if (getSupportActionBar() != null) {
            // Falls back to "Video Lecture" when no "topic_name" extra is given.
            getSupportActionBar().setTitle(topicName != null ? topicName : "Video Lecture");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        // For the subclass YoutubePlayerViewActivity this reads "…: YoutubePlayerViewActivity ".
        tracker.set("&cd", getResources().getString(R.string.app_name) + ": " + getClass().getSimpleName() + " ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        headingView = (TextView) findViewById(R.id.video_heading);
        subHeadingView = (TextView) findViewById(R.id.video_sub_heading);
        descriptionView = (TextView) findViewById(R.id.video_desc);
        // An extra that is missing is null, which leaves that TextView empty.
        headingView.setText(intent.getStringExtra("youtube_video_lecture_heading"));
        subHeadingView.setText(intent.getStringExtra("youtube_video_lecture_subHeadeing"));
        descriptionView.setText(intent.getStringExtra("youtube_video_lecture_desc"));

        playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        // Initialisation is asynchronous; the outcome comes back through exactly one of the two
        // callbacks below.
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player restored its own state, loading again would restart the video from the
        // beginning.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // There is no retry; the texts stay on screen without a player.
        Toast.makeText(this, "Unable to play the video", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
