/*
 * Shows a list of tutorial videos fetched from a web service and opens the selected one in
 * YoutubePlayerViewActivity. onCreate records a screen view, shows any interstitial held by
 * AdLoader, starts a new ad load, then posts a Volley request whose form parameters are built in
 * getParams. The response listener parses the "Response" array into string maps; each map is a row
 * in VideoListAdapter. A row click starts the player with that row's video id, title and
 * description, and a click on a row's channel label opens its channelUrl in a viewer. Back and
 * every options item close the activity.
 */
package com.jalrivo.free_materialscience.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.free_materialscience.R;
import com.jalrivo.free_materialscience.services.MyApplication;
import com.jalrivo.free_materialscience.services.ThumbnailLoader;
import com.jalrivo.free_materialscience.utils.AdLoader;
import com.jalrivo.free_materialscience.utils.ApiConstants;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeVideoListActivity extends AppCompatActivity {

    /**
     * Shown when the request starts; hidden by both the response and the error callback.
     */
    ProgressBar progressBar;
    /**
     * Used both for the screen view in onCreate and for the event sent when a channel label is
     * clicked inside the adapter.
     */
    Tracker tracker;

    ListView listView;
    /**
     * Replaced with a new adapter each time the response parser adds an item.
     */
    VideoListAdapter adapter;

    /**
     * Starts an ad load and then closes the screen. super.onBackPressed is not called, so finish
     * is what ends the activity.
     */
    @Override
    public void onBackPressed() {
        AdLoader adLoader = new AdLoader(YoutubeVideoListActivity.this, "ca-app-pub-0000000000000000/0000000000");
        adLoader.loadAd();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video_main);

        // The action bar can be absent, depending on the theme, so the title and up arrow are set
        // only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Tutorial Videos");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Google Analytics
        MyApplication application = (MyApplication) getApplication();
        tracker = application.getTracker(MyApplication.TrackerType.APP_TRACKER);
        // Sets the screen name on the tracker, so the screen view hit sent next carries it.
        tracker.set("&cd", getResources().getString(R.string.app_name)+": Youtube Video List Activity ");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Reads the interstitial from AdLoader's static field. A new load is started just after,
        // so a later screen may find an ad ready.
        InterstitialAd interstitialAd = AdLoader.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.show();
        }

        AdLoader adLoader = new AdLoader(this, "ca-app-pub-0000000000000000/0000000000");
        adLoader.loadAd();

        // Both views must exist in activity_youtube_video_main, or the calls on them below throw.
        listView = (ListView) findViewById(R.id.video_list_view);
        progressBar = (ProgressBar) findViewById(R.id.video_progressBar);

        // The bar stays visible until the response or the error callback below hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(4);

        // POST request. Volley sends the map returned by getParams as the form body and delivers
        // both callbacks on the main thread.
        Volley.newRequestQueue(YoutubeVideoListActivity.this).add(new StringRequest(Request.Method.POST, "https://www.service.example/webservices/rest.php?",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Resets and hides the bar before parsing, so it goes away even when the
                        // JSON then fails to parse.
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.GONE);

                        // Final because the UI runnable and the item click listener capture it.
                        // Every adapter built below shares this same list object.
                        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A body without a "Response" array throws JSONException here, so no
                            // rows are shown.
                            JSONArray videos = jsonObject.getJSONArray("Response");
                            for (int i = 0; i < videos.length(); i++) {

                                JSONObject video = videos.getJSONObject(i);

                                // getString throws if a field is missing. The catch below then
                                // ends the loop for all later items.
                                String videoId = video.getString("ID");
                                String videoYoutubeIdNo = video.getString("YouTubeId");
                                String videoYoutubeTitle = video.getString("title");
                                String videoYoutubeDescription = video.getString("description");
                                String videoYoutubeThumbnailLarge = video.getString("thumbnailLarge");
                                String videoYoutubeThumbnailSmall = video.getString("thumbnailSmall");
                                String videoYTChannelName = video.getString("channelName");
                                String videoYTChannelUrl = video.getString("channelUrl");


                                // creating new HashMap
                                HashMap<String, String> map = new HashMap<>();

                                // The adapter and the click listener read back these exact key
                                // strings. Renaming one here means renaming it where it is read.
                                map.put("video_lecture_id", videoId);
                                map.put("video_youtube_id", videoYoutubeIdNo);
                                map.put("video_youtube_title", videoYoutubeTitle);
                                map.put("video_youtube_description", videoYoutubeDescription);
                                map.put("video_youtube_thumb_large", videoYoutubeThumbnailLarge);
                                map.put("video_youtube_thumb_small", videoYoutubeThumbnailSmall);
                                map.put("channelName", videoYTChannelName);
                                map.put("channelUrl", videoYTChannelUrl);


                                list.add(map);
                                if (list.size() != 0) {
                                    // Runs once for each parsed item. Since onResponse already
                                    // runs on the main thread, the block runs at once: for three
                                    // items, three adapters are set in turn, showing one, then
                                    // two, then three rows.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter = new VideoListAdapter(YoutubeVideoListActivity.this, list);
                                            listView.setAdapter(adapter); // setting adapter to list view.
                                            adapter.notifyDataSetChanged();

                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                                                    // Indexes the shared list by the clicked position.
                                                    // This works because the adapter shows the items in
                                                    // list order.
                                                    String videoid = list.get(position).get("video_youtube_id");
                                                    String videotitle = list.get(position).get("video_youtube_title");
                                                    String videosubtitle = list.get(position).get("video_subject_name");
                                                    String videodesc = list.get(position).get("video_youtube_description");

                                                    Intent intent = new Intent(YoutubeVideoListActivity.this, YoutubePlayerViewActivity.class);
                                                    intent.putExtra("youtube_video_id", videoid);
                                                    intent.putExtra("youtube_video_lecture_heading", videotitle);
                                                    intent.putExtra("youtube_video_lecture_subHeadeing", videosubtitle);
                                                    intent.putExtra("youtube_video_lecture_desc", videodesc);
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    });
                                }

                            }
                        } catch (JSONException e) {
                            // Items parsed before the failing one stay on screen. If item 3 lacks
                            // "channelUrl", items 1 and 2 are already shown.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network or HTTP error the user sees only a short toast and an empty list.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(YoutubeVideoListActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("subId", ApiConstants.SUBJECT_ID);
                map.put("api_key", ApiConstants.ACCESS_KEY);
                map.put("method", ApiConstants.VIDEO_ENDPOINT);
                return map;
            }
        });
    }

    // Adapter for the custom rows of the video list :::
    public final class VideoListAdapter extends BaseAdapter {

        boolean flag = false;
        private LayoutInflater inflater = null;
        private ArrayList<HashMap<String, String>> items;
        private Activity activity;

        /**
         * Keeps a reference to the caller's list, not a copy. Items added to that list later show
         * up after a notifyDataSetChanged.
         */
        public VideoListAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
            this.activity = activity;
            this.items = items;
            inflater =
                    (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return items.size();
        }

        /**
         * Returns the position itself, not the row's map. Callers get the data from the list by
         * index.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Fills one row from the map at postion. A recycled convertView is reused; only a null one
         * is inflated from video_list_row_item.
         */
        public View getView(int postion, View convertView, final ViewGroup parent) {
            View vi = convertView;

            if (convertView == null) {
                vi = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.video_list_row_item, null);
            }
            HashMap<String, String> map = new HashMap<>();
            // Replaces the empty map created on the line above with the row's own map.
            map = items.get(postion);


            // A fresh holder is filled on every call and is not stored on the view, so each call
            // looks up all the child views again.
            final ViewHolder viewHolder = new ViewHolder();

            viewHolder.heading = (TextView) vi.findViewById(R.id.video_heading);
            viewHolder.subHeading = (TextView) vi.findViewById(R.id.video_sub_heading);
            viewHolder.duration = (TextView) vi.findViewById(R.id.video_duration);
            viewHolder.channel = (TextView) vi.findViewById(R.id.channel);
            viewHolder.source = (TextView) vi.findViewById(R.id.Source);
            viewHolder.thumbnail = (YouTubeThumbnailView) vi.findViewById(R.id.youtube_thumb_view);

            // setting the font
            Typeface typeface = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");

            viewHolder.channel.setText(map.get("channelName"));
            viewHolder.heading.setText(map.get("video_youtube_title"));
            viewHolder.subHeading.setText(map.get("video_subject_name"));
            viewHolder.duration.setText(map.get("video_duration"));

            viewHolder.heading.setTypeface(typeface);
            viewHolder.subHeading.setTypeface(typeface);

            // Stores the row index on the label. A recycled label gets the new index here, so the
            // listener below reads the row it now shows.
            viewHolder.channel.setTag(Integer.valueOf(postion));

            viewHolder.channel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the click in analytics before leaving the app to open the channel.
                    tracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Video List Clicked (Youtube Video List)")
                            .build());
                    HashMap<String, String> map;
                    map = new HashMap<>();
                    // Uses the tag set in getView, not the postion captured when the listener was
                    // made.
                    int pos = ((Integer) v.getTag()).intValue();
                    map = items.get(pos);

                    // A map with no "channelUrl" makes Uri.parse fail on null before the viewer is
                    // started.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(map.get("channelUrl")));
                    startActivity(intent);
                }
            });

            String videothumbnailurl = map.get("video_sponcr_thumb_url");
            // Builds the thumbnail address from the YouTube id: the id goes between the fixed
            // prefix and "/mqdefault.jpg".
            String youtubeThumbnailUrl = "http://img.youtube.com/vi/" + map.get("video_youtube_id") + "/mqdefault.jpg";

            YouTubeThumbnailView thumbView = viewHolder.thumbnail;

            // ThumbnailLoader fills thumbView from the URL.
            ThumbnailLoader.loadThumbnail(youtubeThumbnailUrl, thumbView);
            return vi;

        }

        /**
         * Holds the child views of one row while getView fills them.
         */
        final class ViewHolder {
            TextView heading, subHeading, duration, channel, source;
            YouTubeThumbnailView thumbnail;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow enabled in onCreate, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

}
